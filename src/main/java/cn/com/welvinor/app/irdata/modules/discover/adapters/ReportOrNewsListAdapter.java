/*
 * Binds ReportOrNews items, which may be either reports or news, to item_report_list rows. Each
 * row shows the industry label, title, formatted upload time, view count and a picture. getView
 * reuses a recycled row or inflates one, and only fills the child views the layout has. The
 * picture comes from getPic and is passed to the adapter's ImageLoader with default_image for both
 * fallback arguments.
 */
package cn.com.welvinor.app.irdata.modules.discover.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.returnparams.ReportOrNews;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.util.SignUtils;

import com.c.a.adapter.DataListAdapter;
import com.common.base.util.ImageLoader;

import java.util.List;

/**
 * 报告或新闻列表
 */
public final class ReportOrNewsListAdapter extends DataListAdapter<ReturnData<List<? extends ReportOrNews>>, ReportOrNews> {
    private ImageLoader imageLoader = new ImageLoader();

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The item for this position comes from DataListAdapter's data.
        ReportOrNews reportInfo = getItem(position);
        if (view == null) {
            view = View.inflate(viewGroup != null ? viewGroup.getContext() : null, R.layout.item_report_list, null);
        }


        // The row layout is the same one NewsListAdapter uses, so both lists fill the same view
        // ids.
        TextView tvLabel = (TextView) view.findViewById(R.id.tv_label);
        if (tvLabel != null) {
            tvLabel.setText(reportInfo.getIndustry());
        }
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(reportInfo.getTitle());
        }
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        if (tvTime != null) {
            // The upload time is formatted with SignUtils.formatDate, the same way as in the other
            // list adapters.
            tvTime.setText(SignUtils.formatDate(reportInfo.getUptime()));
        }
        TextView tvSeeNumber = (TextView) view.findViewById(R.id.tv_see_number);
        if (tvSeeNumber != null) {
            // getViews is passed to setText directly, without converting it to a string first.
            tvSeeNumber.setText(reportInfo.getViews());
        }
        ImageLoader imageLoader = this.imageLoader;
        if (imageLoader != null) {
            // This adapter reads getPic rather than a small-image field for the thumbnail.
            imageLoader.displayImage((ImageView) view.findViewById(R.id.iv_report_Image), reportInfo.getPic(), R.drawable.default_image, R.drawable.default_image);
        }
        return view;
    }

}
