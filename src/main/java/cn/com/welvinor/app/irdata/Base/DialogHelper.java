package cn.com.welvinor.app.irdata.Base;

import com.common.android.util.DialogUtils;

public class DialogHelper {

    private static DialogFactory dialog = new DialogFactory();

    public static void setDialogTheme(int theme) {
        dialog.setTheme(theme);
        DialogUtils.setDialogCreator(dialog);
    }

}
