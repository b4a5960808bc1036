/*
 * Binds ReportOrNews items to item_report_layout rows as report summaries. Each row shows the
 * title, short content, author, formatted upload time, view count and a picture. getView reuses a
 * recycled row or inflates one, then fills each child view that the layout has. The picture is
 * handed to the adapter's ImageLoader with default_image for both fallback arguments.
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
 * 报告摘要列表
 */
public final class ReportSummaryListAdapter extends DataListAdapter<ReturnData<List<? extends ReportOrNews>>, ReportOrNews> {


    private ImageLoader imageLoader = new ImageLoader();

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The item for this position is taken from DataListAdapter's data.
        ReportOrNews reportInfo = getItem(position);
        if (view == null) {
            // This uses the same row layout as ReportListAdapter, but different item fields fill
            // it.
            view = View.inflate(viewGroup != null ? viewGroup.getContext() : null, R.layout.item_report_layout, null);
        }
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        if (tvTitle != null) {

            tvTitle.setText(reportInfo.getTitle());


        }

        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        if (tvContent != null) {
            // The shortened content is shown instead of the full content used by
            // ReportListAdapter.
            tvContent.setText(reportInfo.getShortcontent());
        }
        TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
        if (tvTag != null) {
            // The author fills tv_tag.
            tvTag.setText(reportInfo.getAuthor());
        }
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        if (tvTime != null) {
            // The upload time is formatted with SignUtils.formatDate before it is shown.
            tvTime.setText(SignUtils.formatDate(reportInfo.getUptime()));
        }
        TextView tvSeeNumber = (TextView) view.findViewById(R.id.tv_see_number);
        if (tvSeeNumber != null) {
            // Concatenating with an empty string makes the count a string, so setText always
            // receives text rather than a number.
            tvSeeNumber.setText( ""+ reportInfo.getViews());
        }
        ImageLoader imageLoader = this.imageLoader;
        if (imageLoader != null) {
            // The picture URL from getPic is loaded into iv_report_Image, with default_image for
            // both fallback arguments.
            imageLoader.displayImage((ImageView) view.findViewById(R.id.iv_report_Image), reportInfo.getPic(), R.drawable.default_image, R.drawable.default_image);
        }
        return view;
    }

}
