package cn.com.welvinor.app.irdata.modules.member;

import android.view.KeyEvent;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.modules.common.reports.ChannelSearchFragment;

/**
 * Passes a search-key press in the box to the channel fragment, using the "business" search type.
 */
final class BusinessEditorListener implements android.widget.TextView.OnEditorActionListener {
    final ChannelSearchFragment fragment;
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyevent) {
        // 3 is EditorInfo.IME_ACTION_SEARCH
        if (actionId == 3) {
            fragment.search("business", textView.getText().toString());
            return true;
        }
        return false;

    }

    BusinessEditorListener(ChannelSearchFragment channelfragment) {

        fragment = channelfragment;
    }
}
