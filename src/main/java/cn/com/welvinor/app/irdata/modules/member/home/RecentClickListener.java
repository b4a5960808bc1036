/*
 * Handles taps on the recent-activity headline that MemberHomeFragment.showRecent installs. It
 * runs the same gate as the fragment's handlers: no token opens login, and an expired user id
 * shows the expiry toast, clears the session and opens login. A non-VIP user gets the VIP dialog
 * through the fragment's static bridges. A VIP starts ActivityListActivity with the headline
 * activity's theme, type, time, address, status, id and sign-up value as extras.
 */
package cn.com.welvinor.app.irdata.modules.member.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import cn.com.welvinor.app.irdata.modules.login.LoginActivity;
import cn.com.welvinor.app.irdata.modules.login.session.SessionCleaner;
import cn.com.welvinor.app.irdata.modules.member.ActivityListActivity;
import cn.com.welvinor.app.irdata.modules.returnparams.Recent;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnRecent;
import cn.com.welvinor.app.irdata.session.UserPreferences;

import com.core.common.helper.ActivityLauncher;

import java.util.Date;

final class RecentClickListener implements View.OnClickListener {
    final Recent recent;
    final MemberHomeFragment fragment;
    final ReturnRecent returnRecent;

    @Override
    public final void onClick(View it) {
        UserPreferences.INSTANCE.setBackstage(false);
        String token = UserPreferences.INSTANCE.getToken();
        boolean judge = !(token != null && token.length() != 0);
        if (!judge) {
            // An elapsed time equal to the validity period still passes; one unit more sends the
            // user to login.
            if ((new Date()).getTime() - UserPreferences.INSTANCE
                    .getUserIdGetTime() <=
                    UserPreferences.INSTANCE.getPeriodOfValidityOfUserId()) {
                if (UserPreferences.INSTANCE.getIsVip() == 1) {
                    Intent intent =
                            new Intent(fragment.getHostContext(),
                                    ActivityListActivity.class);
                    intent.putExtra("activity_theme", this.recent.getTheme());
                    intent.putExtra("activity_type",
                            this.recent.getActivityType());
                    intent.putExtra("activity_time",
                            this.recent.getStartDatetime());
                    intent.putExtra("activity_address", this.recent.getAddress());
                    intent.putExtra("activity_state", this.recent.getStatus());
                    intent.putExtra("activity_id", this.recent.getActivityId());
                    intent.putExtra("signUp", this.recent.getSignUp());
                    // The activity is started only while the fragment still has a host context;
                    // otherwise a VIP tap does nothing.
                    Context context = fragment.getHostContext();
                    if (context != null) {
                        context.startActivity(intent);
                    }

                } else {
                    MemberHomeFragment.triggerVipHint(fragment);
                }
            } else {
                MemberHomeFragment.showToast(fragment, "身份验证已过期，请重新登录");
                SessionCleaner.INSTANCE.clearSession();
                ActivityLauncher.start((Context) fragment
                        .getHostActivity(), LoginActivity.class);
            }
        } else {
            ActivityLauncher.start((Context) fragment.getHostActivity(), LoginActivity.class);
        }

    }

    /**
     * Captures the Recent shown when showRecent ran. A later delivery installs a new listener
     * rather than changing this one.
     */
    RecentClickListener(Recent recent, MemberHomeFragment fragment, ReturnRecent returnRecent) {
        this.recent = recent;
        this.fragment = fragment;
        this.returnRecent = returnRecent;
    }
}
