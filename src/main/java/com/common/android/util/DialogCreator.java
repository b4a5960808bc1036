package com.common.android.util;

import android.app.Dialog;
import android.content.Context;

/**
 * Builds a dialog for a context; the app supplies its own (Base.DialogFactory, registered through
 * DialogUtils.setDialogCreator), and DialogUtils builds the loading dialog with it, handing it the
 * content layout (0: a plain progress dialog) and the title first.
 */
public abstract class DialogCreator {
    /**
     * DialogUtils sets these right before each createDialog call, so read them inside
     * createDialog.
     */
    protected int layoutRes;
    protected String title;

    public abstract Dialog createDialog(Context context);
}
