/*
 * Binds VipReport items to item_vipreport_layout rows in a compact member report list. Each row
 * shows the report name as its title, the issue time, the summary and an icon. getView reuses a
 * recycled row or inflates one, fills only the child views the layout has, and loads the icon URL
 * through the adapter's ImageLoader. The icon title text view is not set here.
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
 * 会员报告列表（不显示图标标题）
 */
public final class VipReportCompactListAdapter extends DataListAdapter<ReturnData<MemberReport>, VipReport> {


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
            // The report name, not getTitle, fills the title in this compact list.
            tvTitle.setText(vipReport.getReportName());
        }
        TextView tvDate = (TextView) view.findViewById(R.id.tv_time);
        if (tvDate != null) {
            // The issue time is shown as it is, without going through formatDate.
            tvDate.setText(vipReport.getIssuedTime());
        }
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        if (tvContent != null) {
            tvContent.setText(vipReport.getSummary());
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
