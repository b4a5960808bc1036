package cn.com.welvinor.app.irdata.modules.member.customview;

import android.content.Context;
import android.util.AttributeSet;

import cn.com.welvinor.app.irdata.modules.member.adapters.MemberBanners;

import java.util.List;

/**
 * The member home's enterprise report banner: the same carousel, its pages built by a
 * ReportBannerFactory.
 */
public class MemberReportBanners extends MemberBanners {

    public MemberReportBanners(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setItems(final ReportBannerFactory<T> factory, List<T> items) {
        // The factory receives this carousel itself, not the lambda's banners argument, together
        // with each item's position and data.
        setData((banners, context, position, data) -> factory.createView(this, context, position, data), items);
    }
}
