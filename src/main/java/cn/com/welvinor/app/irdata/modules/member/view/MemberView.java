/*
 * Marker view for the member screen; it adds nothing to LoadingView.
 */
package cn.com.welvinor.app.irdata.modules.member.view;

import cn.com.welvinor.app.irdata.Base.LoadingView;

public interface MemberView extends LoadingView {
}
