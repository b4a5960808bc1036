/*
 * Builds one report banner page by inflating the banner item layout and filling its date, type and
 * status text from an EnterpriseReport. A tap on the page is handed to a ReportClickListener that
 * holds the same context and report. A null report gives blank text fields and a listener with a
 * null report.
 */
package cn.com.welvinor.app.irdata.modules.member.customview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.returnparams.EnterpriseReport;

public final class EnterpriseReportBannerFactory implements ReportBannerFactory<EnterpriseReport>{
    @Override
    public View createView(MemberReportBanners cycleBanner, Context context, int position, EnterpriseReport data) {
        // Inflating with a null parent means the layout root's own layout_* attributes are not
        // applied; the banner container sizes the page.
        View view = LayoutInflater.from(context).inflate(R.layout.item_report_banner_layout,null);
        TextView reportDate = (TextView)  view.findViewById(R.id.report_date);
        reportDate.setText(data != null ? data.getReportDate() : null);
        TextView reportType = (TextView)  view.findViewById(R.id.report_type);
        reportType.setText(data != null ? data.getReportType() : null);
        TextView reportStatus = (TextView)  view.findViewById(R.id.report_Status);
        reportStatus.setText(data != null ? data.getReportStatus() : null);
        view.setOnClickListener(new ReportClickListener(context,data));
        return view;
    }
}
