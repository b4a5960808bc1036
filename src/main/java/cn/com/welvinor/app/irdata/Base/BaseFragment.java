package cn.com.welvinor.app.irdata.Base;

import android.content.Context;
import android.view.View;

import com.common.android.ui.fragment.CommonFragment;
import com.common.base.util.ImageLoader;

public class BaseFragment extends CommonFragment implements ViewCallback {

    protected ImageLoader hostImageLoader;

    @Override
    public void onAttachToContext(Context context) {
        super.onAttachToContext(context);

        if (context instanceof BaseActivity) {
            hostImageLoader = ((BaseActivity) context).getImageLoader();
        }
    }

    /** A notice with one button, as the host screen shows it. */
    public void showDialog(String title) {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showDialog(title);
        }
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void onShow() {
        showLoading();
    }

    @Override
    public void onHide() {
        hideLoading();
    }

    /** The view of the given id in this fragment's layout (Kotlin callers: view<TextView>(id)). */
    public <T extends View> T view(int id) {
        return getView().findViewById(id);
    }

}
