package com.common.android.util;

import android.app.Dialog;
import android.content.Context;

/**
 * Builds a dialog for a context; the app supplies its own (Base.DialogFactory).
 */
public abstract class DialogCreator {

    public abstract Dialog createDialog(Context context);
}
