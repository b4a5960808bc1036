/*
 * Forwards the keyboard's search action on the business-review search field to the channel search
 * fragment, tagged with the "business" category and the field's current text.
 */
package cn.com.welvinor.app.irdata.modules.member;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.modules.common.reports.ChannelSearchFragment;

final class BusinessEditorListener implements android.widget.TextView.OnEditorActionListener {
    final ChannelSearchFragment fragment;
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyevent) {
        // Only the search action is consumed by returning true; other actions return false so the
        // field's default handling still runs.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.search("business", textView.getText().toString());
            return true;
        }
        return false;

    }

    BusinessEditorListener(ChannelSearchFragment channelfragment) {

        fragment = channelfragment;
    }
}
