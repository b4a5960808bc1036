/*
 * Shows member report rows, one per VipReport from the DataListAdapter base. Each row shows the
 * report name, summary, industry tag and issued time in their own text views. The report name
 * appears again in an icon title view. A row view passed in by the list is reused, and a new one
 * is inflated from item_industry_report_layout only when none is given.
 */
package cn.com.welvinor.app.irdata.modules.discover.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.returnparams.MemberReport;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.modules.returnparams.VipReport;

import com.c.a.adapter.DataListAdapter;

public final class VipReportAdapter extends DataListAdapter<ReturnData<MemberReport>, VipReport> {
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VipReport item = this.getItem(position);
        View tempConvertView = convertView;
        if(tempConvertView == null || tempConvertView == null) {
            Context context = parent !=null?parent.getContext():null;
            tempConvertView = View.inflate(context, R.layout.item_industry_report_layout, null);
        }

        TextView textView = (TextView)tempConvertView.findViewById(R.id.tv_title);
        // Each field's view is looked up and written only when the layout contains it, so a
        // missing view is skipped. When the item is null, the name, summary and tag are set to
        // null text.
        if(textView != null) {
            String reportName = item != null ?item.getReportName():null;
            textView.setText(reportName);
        }
        // The same variable holds each field's view in turn, so every lookup must come right
        // before its own null check.
        textView  = (TextView)  tempConvertView.findViewById(R.id.tv_content);
        if(textView != null) {
            String summary ;
           if(item != null){ summary =item.getSummary();}else {summary =  null;};
            textView.setText(summary);
        }
        textView  = (TextView)  tempConvertView.findViewById(R.id.tv_tag);
        if(textView != null) {
            String industry =  item !=null?item.getIndustry():null;
            textView.setText(industry);
        }

        textView  = (TextView)  tempConvertView.findViewById(R.id.tv_time);
        if(textView != null) {
            String issuedTime =  item.getIssuedTime();
            textView.setText(issuedTime);
        }
        ((TextView)  tempConvertView.findViewById(R.id.icon_title)).setText(item != null ?item.getReportName():null);
        return tempConvertView;
    }

}
