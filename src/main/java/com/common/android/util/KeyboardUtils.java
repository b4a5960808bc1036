/*
 * Opens or closes the soft keyboard for one view through the input method service of that view's
 * context; setKeyboardState picks between the two by a state string.
 */
package com.common.android.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Opens and closes the soft keyboard for an input view.
 */
public final class KeyboardUtils {

    private KeyboardUtils() {
    }

    public static void showKeyboard(View view) {
        // The input method shows the keyboard for the focused view, so focus is asked for before
        // showSoftInput.
        view.requestFocus();
        InputMethodManager manager = inputMethodManager(view);
        if (manager != null) {
            manager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public static void hideKeyboard(View view) {
        InputMethodManager manager = inputMethodManager(view);
        if (manager != null) {
            // Hiding is requested for the view's window by its token, not for the view itself.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** "open" shows the keyboard for the view; any other state hides it. */
    public static void setKeyboardState(View view, String state) {
        // Comparing from the literal side lets a null state hide the keyboard instead of throwing.
        if ("open".equals(state)) {
            showKeyboard(view);
        } else {
            hideKeyboard(view);
        }
    }

    private static InputMethodManager inputMethodManager(View view) {
        return (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
    }
}
