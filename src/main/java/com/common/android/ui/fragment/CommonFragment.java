package com.common.android.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.common.android.util.DialogUtils;
import com.common.android.util.ToastUtils;

/**
 * The library's base fragment: the host activity and context, a hook when the fragment is
 * attached, toasts and the loading indicator.
 */
public class CommonFragment extends Fragment {

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Runs after super.onAttach, so getActivity and getContext already return the host inside
        // the hook.
        onAttachToContext(context);
    }

    /** Called once the fragment is attached to its host. */
    public void onAttachToContext(Context context) {
    }

    public FragmentActivity getHostActivity() {
        return getActivity();
    }

    public Context getHostContext() {
        return getContext();
    }

    /** The fragment's view; throws while it has none (before onCreateView, after onDestroyView). */
    public final View requireView() {
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " has no view");
        }
        return view;
    }

    public void showToast(String message) {
        ToastUtils.show(message);
    }

    public void showLoading() {
        Activity activity = getActivity();
        // No dialog is opened for a detached fragment or for a screen that is already closing.
        if (activity != null && !activity.isFinishing()) {
            DialogUtils.showLoading(activity);
        }
    }

    public void hideLoading() {
        // Closes the library's single loading dialog, whichever screen opened it.
        DialogUtils.hideLoading();
    }
}
