package cn.com.welvinor.app.irdata.modules.member.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import cn.com.welvinor.app.irdata.modules.member.adapters.MemberBanners;
import cn.com.welvinor.app.irdata.modules.member.adapters.ViewCreator;

import java.util.List;

/**
 * The member home's enterprise report banner: the same banner, its pages built by a
 * ReportBannerFactory.
 */
public class MemberReportBanners extends MemberBanners {

    public MemberReportBanners(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setItems(final ReportBannerFactory<T> factory, List<T> items) {
        setItems(new ViewCreator<T>() {
            @Override
            public View createView(MemberBanners banner, Context context, int position, T data) {
                return factory.createView(MemberReportBanners.this, context, position, data);
            }
        }, items);
    }
}
