/*
 * Loading view that receives the speed-way list as one call with the whole list.
 */
package cn.com.welvinor.app.irdata.modules.member.view;

import cn.com.welvinor.app.irdata.Base.LoadingView;
import cn.com.welvinor.app.irdata.modules.returnparams.SpeedWayList;

import java.util.List;

public interface SpeedWayListView extends LoadingView {

    void showSpeedWayList(List<SpeedWayList> speedWays);

}
