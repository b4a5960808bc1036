/*
 * Screen contract for the discover page, through which the presenter delivers update information
 * and the banner list to show.
 */
package cn.com.welvinor.app.irdata.modules.discover.view;

import cn.com.welvinor.app.irdata.Base.ViewCallback;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnBanner;
import cn.com.welvinor.app.irdata.modules.returnparams.UpdateData;

import java.util.List;

public interface DiscoverView extends ViewCallback {
    void showUpdate(UpdateData updateData);

    void showBanners(List<ReturnBanner> list);
}
