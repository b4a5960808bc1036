/*
 * Builds one banner page view from the item_banners layout for ItemViewFactory. The headline image
 * goes into the slider image view, with the default image drawable passed for both of the loader's
 * drawable arguments. The headline title goes into the title text view. A BannerClickListener on
 * the image opens the detail screen.
 */
package cn.com.welvinor.app.irdata.modules.discover.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnBanner;

import com.common.base.util.ImageLoader;

public final class BannerViewFactory implements ItemViewFactory<ReturnBanner> {
    private ImageLoader imageLoader = new ImageLoader();

    @Override
    public View createView(Banners banners, Context context, int position, ReturnBanner data) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_banners, null);
        ImageView sliderImage = (ImageView) view.findViewById(R.id.slider_image);
        String imageUrl = data != null ?data.getHeadlineImgUrl():null;
        this.imageLoader.displayImage(sliderImage, imageUrl, R.drawable.default_image, R.drawable.default_image);
        TextView titleView = (TextView) view.findViewById(R.id.slider_title);
        String title = data != null ?data.getHeadlineTitle():null;
        titleView.setText(title);
        ((ImageView) view.findViewById(R.id.slider_image)).setOnClickListener(new BannerClickListener(context, data));
        return view;
    }

}
