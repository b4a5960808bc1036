package cn.com.welvinor.app.irdata.modules.discover.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.ResourceIds;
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


    /**
     * Exposed through getImageLoader so callers share this adapter's loader.
     */
    private ImageLoader imageLoader = new ImageLoader();

    public final ImageLoader getImageLoader() {
        return this.imageLoader;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
      ReturnReport listBeanInfos = getItem(position);
      if(view==null){
          // Inflates only when there is no view to reuse; every field below is set again so a
          // reused row keeps no old text.
          view = View.inflate(viewGroup != null ? viewGroup.getContext() : null, R.layout.item_report_layout, null);
      }
        TextView textView = (TextView) view.findViewById(ResourceIds.Id.tv_title);
        if (textView != null) {

            // A null item shows empty text in these fields.
            textView.setText(listBeanInfos != null ? listBeanInfos.getTitle() : null);
        }
        TextView textView2 = (TextView) view.findViewById(ResourceIds.Id.tv_content);
        if (textView2 != null) {

            textView2.setText(listBeanInfos!=null?listBeanInfos.getContent(): null);
        }
        TextView textView3 = (TextView) view.findViewById(ResourceIds.Id.tv_tag);
        if (textView3 != null) {

            textView3.setText(listBeanInfos != null ? listBeanInfos.getAuthor() : null);
        }
        TextView textView4 = (TextView) view.findViewById(ResourceIds.Id.tv_time);
        if (textView4 != null) {
            // The time is formatted even when it is null; the result depends on
            // SignUtils.formatDate.
            textView4.setText(SignUtils.formatDate(listBeanInfos != null ? listBeanInfos.getUptime() : null));
        }

        TextView textView5 = (TextView) view.findViewById(ResourceIds.Id.tv_see_number);
        if (textView5 != null) {

            // Appending to a string turns the count into text, so a numeric count is never read as
            // a resource id; a null item shows "null".
            textView5.setText(new StringBuilder().append("").append(listBeanInfos != null ? listBeanInfos.getViews() : null).toString());
        }

        ImageLoader imageLoader = this.imageLoader;
        if (imageLoader != null) {
            // Unlike the text fields, this call is not null-guarded, so a null item throws here.
            imageLoader.displayImage((ImageView) view.findViewById(ResourceIds.Id.iv_report_Image), listBeanInfos.getSmallImg(), R.drawable.default_image, R.drawable.default_image);
        }
        return view;
    }
}
