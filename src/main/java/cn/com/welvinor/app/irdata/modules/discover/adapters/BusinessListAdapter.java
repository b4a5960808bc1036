/*
 * List adapter for business rows. A new row is inflated only when the list passes no recycled
 * view. Every row's type icon depends on whether its position is even or odd. Every row also loads
 * the same fixed image URL into a rounded-corner image view.
 */
package cn.com.welvinor.app.irdata.modules.discover.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;

import com.c.a.adapter.DataListAdapter;
import com.common.base.util.ImageLoader;

import java.util.List;

public final class BusinessListAdapter extends DataListAdapter<ReturnData<List<? extends String>>, String> {
    private ImageLoader imageLoader;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String item = this.getItem(position);
        View tempConvertView = convertView;
        if(tempConvertView == null || tempConvertView == null) {
            // A recycled view is reused as is. Otherwise the row is inflated from the parent's
            // context, and that context is null when the parent is null.
            Context context = parent !=null?parent.getContext():null;
            tempConvertView = View.inflate(context, R.layout.item_business_list, null);
        }

        // Even positions show the audio icon and odd positions show the video icon, so position 0
        // is audio, 1 is video and 2 is audio.
        if(position % 2 == 0) {
            ((ImageView)tempConvertView.findViewById(R.id.business_type)).setBackgroundResource(R.drawable.audio_icon);
        } else {
            ((ImageView)  tempConvertView.findViewById(R.id.business_type)).setBackgroundResource(R.drawable.video_icon);
        }

        this.imageLoader.displayImage((RoundCornerImageView)tempConvertView.findViewById(R.id.business_images),"http://pic.example/news/201712/636487510311246372.jpg", R.drawable.default_image, R.drawable.default_image);
        return tempConvertView;
    }

    /**
     * One ImageLoader is created with the adapter and shared by every row it binds.
     */
    public BusinessListAdapter() {
        super();
        this.imageLoader = new ImageLoader();
    }
}
