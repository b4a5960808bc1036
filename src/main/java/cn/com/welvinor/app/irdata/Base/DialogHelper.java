/*
 * Sets the theme on one shared DialogFactory and installs it as DialogUtils' creator; each call
 * re-installs the same instance.
 */
package cn.com.welvinor.app.irdata.Base;

import com.common.android.util.DialogUtils;

public class DialogHelper {

    private static DialogFactory dialogFactory = new DialogFactory();

    public static void setDialogTheme(int theme) {
        dialogFactory.setTheme(theme);
        DialogUtils.setDialogCreator(dialogFactory);
    }

}
