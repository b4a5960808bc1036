package cn.com.welvinor.app.irdata.Base;

public class DialogHelper {

    private static DialogFactory dialog = new DialogFactory();

    public static void setDialogTheme(int theme) {
        dialog.setTheme(theme);
    }

}
