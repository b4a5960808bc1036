/*
 * Sends the keyboard's search action from the news search field to the news search fragment, with
 * the "news" category and the typed text; every other editor action is left unhandled.
 */
package cn.com.welvinor.app.irdata.modules.member;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.modules.common.reports.NewsSearchFragment;

final class NewsEditorListener implements android.widget.TextView.OnEditorActionListener {
   final NewsSearchFragment fragment;
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyevent) {
        // The key event is ignored; only the action id decides, and true tells the field the
        // action was consumed.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.search("news", textView.getText().toString());
            return true;
        }
        return false;
    }

    NewsEditorListener(NewsSearchFragment newssearchfragment) {

        fragment = newssearchfragment;
    }
}
