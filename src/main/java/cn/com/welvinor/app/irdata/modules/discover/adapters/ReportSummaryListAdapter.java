package cn.com.welvinor.app.irdata.modules.discover.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.ResourceIds;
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


    /**
     * One loader per adapter, shared by every row.
     */
    private ImageLoader imageLoader = new ImageLoader();

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ReportOrNews reportInfo = getItem(position);
        if (view == null) {
            // Uses the same row layout as the report list; it inflates only when there is no
            // recycled view.
            view = View.inflate(viewGroup != null ? viewGroup.getContext() : null, R.layout.item_report_layout, null);
        }
        TextView textView = (TextView) view.findViewById(ResourceIds.Id.tv_title);
        if (textView != null) {

            // reportInfo is not null-checked; a null item throws on the first field.
            textView.setText(reportInfo.getTitle());


        }

        TextView textView2 = (TextView) view.findViewById(ResourceIds.Id.tv_content);
        if (textView2 != null) {
            // The content row shows the short content, not the full text.
            textView2.setText(reportInfo.getShortcontent());
        }
        TextView textView3 = (TextView) view.findViewById(ResourceIds.Id.tv_tag);
        if (textView3 != null) {
            textView3.setText(reportInfo.getAuthor());
        }
        TextView textView4 = (TextView) view.findViewById(ResourceIds.Id.tv_time);
        if (textView4 != null) {
            textView4.setText(SignUtils.formatDate(reportInfo.getUptime()));
        }
        TextView textView5 = (TextView) view.findViewById(ResourceIds.Id.tv_see_number);
        if (textView5 != null) {
            // Concatenating with a string makes the count text, never a resource id.
            textView5.setText( ""+ reportInfo.getViews());
        }
        ImageLoader imageLoader = this.imageLoader;
        if (imageLoader != null) {
            // On load failure the default image is shown, the same as while loading.
            imageLoader.displayImage((ImageView) view.findViewById(ResourceIds.Id.iv_report_Image), reportInfo.getPic(), R.drawable.default_image, R.drawable.default_image);
        }
        return view;
    }

}
