/*
 * Binds ReturnNews items to item_report_list rows. Each row shows the industry label, the title,
 * the formatted upload time, the view count and a thumbnail. getView reuses a recycled row or
 * inflates one, looks up each child by id, and skips any id the layout does not have. It then
 * passes the thumbnail URL to the adapter's ImageLoader, with default_image for both image
 * arguments.
 */
package cn.com.welvinor.app.irdata.modules.discover.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnNews;
import cn.com.welvinor.app.irdata.util.SignUtils;

import com.c.a.adapter.DataListAdapter;
import com.common.base.util.ImageLoader;

import java.util.List;

/**
 * 新闻列表
 */
public final class NewsListAdapter extends DataListAdapter<ReturnData<List<? extends ReturnNews>>, ReturnNews> {
    private ImageLoader imageLoader = new ImageLoader();

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The item for this position comes from DataListAdapter's data.
        ReturnNews newsInfo = getItem(position);
        if (view == null) {
            view = View.inflate(viewGroup != null ? viewGroup.getContext() : null, R.layout.item_report_list, null);
        }


        // Each lookup is null-checked, so if the layout has no view with that id, the row is left
        // as it is instead of failing.
        TextView tvLabel = (TextView) view.findViewById(R.id.tv_label);
        if (tvLabel != null) {
            tvLabel.setText(newsInfo.getIndustry());
        }
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
        if (tvTitle != null) {
            tvTitle.setText(newsInfo.getTitle());
        }
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        if (tvTime != null) {
            // The raw upload time goes through SignUtils.formatDate before it is shown.
            tvTime.setText(SignUtils.formatDate(newsInfo.getUptime()));
        }
        TextView tvSeeNumber = (TextView) view.findViewById(R.id.tv_see_number);
        if (tvSeeNumber != null) {
            tvSeeNumber.setText(newsInfo.getViews());
        }
        // The field is copied into a local before the null check, and displayImage uses that
        // local.
        ImageLoader imageLoader = this.imageLoader;
        if (imageLoader != null) {
            // The image view is looked up on every bind; the small image URL is the source, and
            // default_image is given for both fallback arguments.
            imageLoader.displayImage((ImageView) view.findViewById(R.id.iv_report_Image), newsInfo.getSmallImg(), R.drawable.default_image, R.drawable.default_image);
        }
        return view;
    }

}
