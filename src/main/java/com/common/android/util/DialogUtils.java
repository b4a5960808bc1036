package com.common.android.util;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

/**
 * The library's loading indicator: one dialog at a time, built from the configured layout and
 * theme (a plain progress dialog when no layout is set), and the theme of bottom menus.
 */
public final class DialogUtils {

    private static int loadingLayout;
    private static int loadingTheme;
    private static int bottomMenuDialogTheme;
    private static Dialog loadingDialog;

    private DialogUtils() {
    }

    public static void setLoadingLayout(int layoutRes) {
        loadingLayout = layoutRes;
    }

    public static void setLoadingTheme(int styleRes) {
        loadingTheme = styleRes;
    }

    public static void setBottomMenuDialogTheme(int styleRes) {
        bottomMenuDialogTheme = styleRes;
    }

    public static void showLoading(Activity activity) {
        showLoadingDialog(activity, null, true);
    }

    /** Replaces a loading dialog that is still open; the message is shown by the plain dialog. */
    public static void showLoadingDialog(Activity activity, String message, boolean cancelable) {
        hideLoading();
        Dialog dialog;
        if (loadingLayout != 0) {
            dialog = new Dialog(activity, loadingTheme);
            dialog.setContentView(loadingLayout);
        } else {
            ProgressDialog progressDialog = new ProgressDialog(activity, loadingTheme);
            progressDialog.setIndeterminate(true);
            if (message != null) {
                progressDialog.setMessage(message);
            }
            dialog = progressDialog;
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        loadingDialog = dialog;
        dialog.show();
    }

    public static void hideLoading() {
        Dialog dialog = loadingDialog;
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
