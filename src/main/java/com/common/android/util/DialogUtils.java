package com.common.android.util;

import android.app.Activity;
import android.app.Dialog;

/**
 * The library's loading indicator: one dialog at a time, built by the app's DialogCreator with the
 * configured layout (a plain progress dialog when no layout is set), and the theme of bottom menus.
 */
public final class DialogUtils {

    private static int loadingLayout;
    private static int bottomMenuDialogTheme;
    private static DialogCreator dialogCreator;
    private static Dialog loadingDialog;

    private DialogUtils() {
    }

    public static void setLoadingLayout(int layoutRes) {
        loadingLayout = layoutRes;
    }

    public static void setDialogCreator(DialogCreator creator) {
        dialogCreator = creator;
    }

    public static void setBottomMenuDialogTheme(int styleRes) {
        bottomMenuDialogTheme = styleRes;
    }

    public static void showLoading(Activity activity) {
        showLoadingDialog(activity, null, true);
    }

    /** Replaces a loading dialog that is still open; the creator shows the message (null: none). */
    public static void showLoadingDialog(Activity activity, String message, boolean cancelable) {
        // Only one loading dialog is tracked, so the open one is closed before its reference is
        // replaced.
        hideLoading();
        // A creator must be registered before the first show. Layout and title travel through its
        // fields, so they are set right before createDialog.
        dialogCreator.layoutRes = loadingLayout;
        dialogCreator.title = message;
        Dialog dialog = dialogCreator.createDialog(activity);
        dialog.setCancelable(cancelable);
        loadingDialog = dialog;
        dialog.show();
    }

    public static void hideLoading() {
        Dialog dialog = loadingDialog;
        // Cleared before dismissing, so a failed dismiss leaves no stale reference and a second
        // call does nothing.
        loadingDialog = null;
        if (dialog != null && dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (RuntimeException e) {
                // the window of a finished activity is already gone
                LogUtils.error(e);
            }
        }
    }

    /** Closes every dialog this class has open (called when a screen finishes). */
    public static void dismissAll() {
        hideLoading();
    }
}
