/*
 * Builds the banner view for one item of type T at a given position.
 */
package cn.com.welvinor.app.irdata.modules.member.customview;

import android.content.Context;
import android.view.View;

public interface ReportBannerFactory<T> {


    public View createView(MemberReportBanners cycleBanner, Context context, int position, T data);
}
