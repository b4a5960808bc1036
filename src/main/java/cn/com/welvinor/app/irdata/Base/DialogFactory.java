/*
 * Dialog creator for DialogUtils. When the inherited layoutRes is set it builds a themed Dialog
 * with that layout as content. Otherwise it builds a ProgressDialog that shows the inherited title
 * as its message.
 */
package cn.com.welvinor.app.irdata.Base;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.common.android.util.DialogCreator;
import com.c.a.h.StringUtils;

public class DialogFactory extends DialogCreator {
    private int theme;

    @Override
    public Dialog createDialog(Context context) {
        Dialog dialog;
        if (layoutRes != 0) {
            dialog = new Dialog(context, theme);
            if (StringUtils.isNotEmpty(title))
                dialog.setTitle(title);
            dialog.setContentView(layoutRes);
        } else {
            ProgressDialog progressDialog;

            // Theme 0 means no theme was set, so the default ProgressDialog constructor is used.
            if (theme == 0) {
                progressDialog = new ProgressDialog(context);
            } else {
                progressDialog = new ProgressDialog(context, theme);
            }

            progressDialog.setIndeterminate(false);
            if (StringUtils.isNotEmpty(title))
                progressDialog.setMessage(title);

            dialog = progressDialog;
        }
        // Both kinds ignore outside touches but can still be cancelled with back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        return dialog;
    }

    public void setTheme(int theme) {
        this.theme = theme;
    }
}
