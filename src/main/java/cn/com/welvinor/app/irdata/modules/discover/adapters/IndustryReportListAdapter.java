/*
 * Binds VipReport items to rows of item_industry_report_layout in an industry report list. getView
 * reuses a recycled row when it is given one and inflates a new row otherwise. It then writes the
 * report name, summary, industry and issue time into the row's text views, and repeats the report
 * name in the icon title view.
 */
package cn.com.welvinor.app.irdata.modules.discover.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.returnparams.MemberReport;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.modules.returnparams.VipReport;

import com.c.a.adapter.DataListAdapter;
import com.common.base.util.ImageLoader;

/**
 * 类描述：行业报告列表Adapter
 */

public final class IndustryReportListAdapter extends DataListAdapter<ReturnData<MemberReport>, VipReport>
{


    private ImageLoader imageLoader = new ImageLoader();

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // getItem comes from DataListAdapter and returns the item for this position.
        VipReport vipReport = getItem(position);
        // A recycled row keeps its old texts, so each field below is rewritten on every call to
        // keep text from an earlier item from showing.
        if (view == null) {
            view = View.inflate(viewGroup != null ? viewGroup.getContext() : null, R.layout.item_industry_report_layout, null);
        }


        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(vipReport!=null?vipReport.getReportName():null);
        }

        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        if (tvContent != null) {
            tvContent.setText(vipReport!=null?vipReport.getSummary():null);
        }
        TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
        if (tvTag != null) {
            tvTag.setText(vipReport!=null?vipReport.getIndustry():null);
        }
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        if (tvTime != null) {
            tvTime.setText(vipReport.getIssuedTime());
        }

        // The icon title repeats the same report name that tv_title shows.
        TextView tvChar = (TextView) view.findViewById(R.id.icon_title);
        tvChar.setText(vipReport.getReportName());
        return view;
    }


}
