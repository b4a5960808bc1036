/*
 * Opens the news detail screen for one banner headline when its view is clicked. The listener
 * keeps the context and banner passed at construction. On each click it builds an Intent from the
 * banner's URL, image, title and id, and clears the backstage flag in the shared user preferences.
 * It then starts the activity from the stored context.
 */
package cn.com.welvinor.app.irdata.modules.discover.adapters;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.welvinor.app.irdata.modules.discover.NewsViewActivity;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnBanner;
import cn.com.welvinor.app.irdata.session.UserPreferences;

//点击轮播图进入详情页面
final class BannerClickListener implements android.view.View.OnClickListener {
    private final Context context;
    private final ReturnBanner banner;

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(this.context, NewsViewActivity.class);
        UserPreferences.INSTANCE.setBackstage(false);
        // The URL extra is the headline URL with a fixed query string appended. A null banner puts
        // the text null in front of that string.
        intent.putExtra("urlTag", "" + (this.banner != null ? this.banner.getHeadlineUrl() : null) + "?deviceType=mobile&hiddenbottom=1");
        intent.putExtra("titleTag", "示例头条");
        intent.putExtra("imageURL", this.banner != null ? this.banner.getHeadlineImgUrl() : null);
        intent.putExtra("contentTitle", this.banner != null ? this.banner.getHeadlineTitle() : null);
        intent.putExtra("contentTag", this.banner != null ? this.banner.getHeadlineTitle() : null);
        intent.putExtra("newsID", "" + (this.banner != null ? this.banner.getHeadlineId() : null) + "");
        intent.putExtra("targetType", 3);
        this.context.startActivity(intent);
    }

    BannerClickListener(Context context, ReturnBanner banner) {
        super();
        this.context = context;
        this.banner = banner;
    }
}
