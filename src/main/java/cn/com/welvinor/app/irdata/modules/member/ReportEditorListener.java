/*
 * Passes the keyboard's search action from the report search field to the report search fragment,
 * with the "report" category and the typed text; other editor actions are not consumed.
 */
package cn.com.welvinor.app.irdata.modules.member;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.modules.common.reports.ReportSearchFragment;

final class ReportEditorListener implements android.widget.TextView.OnEditorActionListener {
   final ReportSearchFragment fragment;
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyevent) {
        // True marks the action as handled so the field does no further default processing for it.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            fragment.search("report", textView.getText().toString());
            return true;
        }
        return false;

    }

    ReportEditorListener(ReportSearchFragment reportfragment) {

        fragment = reportfragment;
    }
}
