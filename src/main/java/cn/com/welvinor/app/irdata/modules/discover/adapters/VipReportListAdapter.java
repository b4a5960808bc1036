/*
 * Binds VipReport items to item_vipreport_layout rows in a member report list. Each row shows the
 * title, summary, issue time, the report name as the icon title, and an icon image. getView reuses
 * a recycled row or inflates a new one, fills each child view the layout has, and loads the icon
 * URL through the adapter's ImageLoader.
 */
package cn.com.welvinor.app.irdata.modules.discover.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.returnparams.MemberReport;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.modules.returnparams.VipReport;

import com.c.a.adapter.DataListAdapter;
import com.common.base.util.ImageLoader;

/**
 * 会员报告列表
 */
public final class VipReportListAdapter extends DataListAdapter<ReturnData<MemberReport>, VipReport> {


    private ImageLoader imageLoader = new ImageLoader();

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The item for this position comes from DataListAdapter's data.
        VipReport vipReport = getItem(position);
        if(view==null){
            view = View.inflate(viewGroup != null ? viewGroup.getContext() : null, R.layout.item_vipreport_layout, null);
        }


        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        if (tvTitle != null) {
            // getTitle fills tv_title, and the report name goes to the icon title below.
            tvTitle.setText(vipReport.getTitle());
        }
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        if (tvContent != null) {
            tvContent.setText(vipReport.getSummary());
        }
        TextView tvDate = (TextView) view.findViewById(R.id.tv_time);
        if (tvDate != null) {
            // The issue time is shown as it is, without going through formatDate.
            tvDate.setText(vipReport.getIssuedTime());
        }
        // The icon title view is looked up by iv_icon_tile and only set if the layout has it.
        TextView tvIconTitle = (TextView) view.findViewById(R.id.iv_icon_tile);
        if (tvIconTitle != null) {
            tvIconTitle.setText(vipReport.getReportName());
        }
        ImageLoader imageLoader = this.imageLoader;
        if (imageLoader != null) {
            // The icon URL is loaded into iv_report_Image, with default_image for both fallback
            // arguments.
            imageLoader.displayImage((ImageView) view.findViewById(R.id.iv_report_Image), vipReport.getIconURL(), R.drawable.default_image, R.drawable.default_image);
        }
        return view;
    }



}
