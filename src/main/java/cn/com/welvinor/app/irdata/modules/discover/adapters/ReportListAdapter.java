/*
 * Binds ReturnReport items to item_report_layout rows in a report list. Each row shows the title,
 * content, author, formatted upload time, view count and a small thumbnail. getView reuses a
 * recycled row or inflates a new one, then fills each child view that the layout has. For text
 * fields, a null item gives null text. The same ImageLoader instance draws the thumbnail and is
 * also exposed through getImageLoader.
 */
package cn.com.welvinor.app.irdata.modules.discover.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnReport;
import cn.com.welvinor.app.irdata.util.SignUtils;

import com.c.a.adapter.DataListAdapter;
import com.common.base.util.ImageLoader;

import java.util.List;

/**
 * 报告列表
 */
public final class ReportListAdapter extends DataListAdapter<ReturnData<List<? extends ReturnReport>>, ReturnReport> {


    private ImageLoader imageLoader = new ImageLoader();

    /**
     * Returns the same loader instance that getView uses to draw thumbnails.
     */
    public final ImageLoader getImageLoader() {
        return this.imageLoader;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
      // The row for this position is taken from DataListAdapter's data; the text fields below
      // handle a null result by showing null.
      ReturnReport reportInfo = getItem(position);
      if(view==null){
          view = View.inflate(viewGroup != null ? viewGroup.getContext() : null, R.layout.item_report_layout, null);
      }
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        if (tvTitle != null) {

            // A null item sets null on the view, so the title shows as empty.
            tvTitle.setText(reportInfo != null ? reportInfo.getTitle() : null);
        }
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        if (tvContent != null) {

            tvContent.setText(reportInfo!=null?reportInfo.getContent(): null);
        }
        TextView tvTag = (TextView) view.findViewById(R.id.tv_tag);
        if (tvTag != null) {

            // The author fills tv_tag; the tag view does not show an industry in this list.
            tvTag.setText(reportInfo != null ? reportInfo.getAuthor() : null);
        }
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        if (tvTime != null) {
            // With a null item, null is passed to formatDate.
            tvTime.setText(SignUtils.formatDate(reportInfo != null ? reportInfo.getUptime() : null));
        }

        TextView tvSeeNumber = (TextView) view.findViewById(R.id.tv_see_number);
        if (tvSeeNumber != null) {

            // Appending to an empty string turns the view count into text whatever its type. With
            // a null item the text becomes the word "null".
            tvSeeNumber.setText(new StringBuilder().append("").append(reportInfo != null ? reportInfo.getViews() : null).toString());
        }

        ImageLoader imageLoader = this.imageLoader;
        if (imageLoader != null) {
            // The small image URL is loaded into iv_report_Image, with default_image for both
            // fallback arguments.
            imageLoader.displayImage((ImageView) view.findViewById(R.id.iv_report_Image), reportInfo.getSmallImg(), R.drawable.default_image, R.drawable.default_image);
        }
        return view;
    }
}
