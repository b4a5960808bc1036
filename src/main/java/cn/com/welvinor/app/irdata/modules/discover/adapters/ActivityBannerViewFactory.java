/*
 * Builds one banner card for a recommended activity from a Recents item and sets up what happens
 * when it is tapped. createView inflates the card and fills four text fields from the item; a null
 * item leaves them empty. It also gives position 0 the selected background and every other
 * position the unselected one. The click listener reads the shared session state in
 * UserPreferences and takes one of three paths in order. With no token it opens login. If the user
 * id has expired it clears the session and opens login. Otherwise a non-VIP user sees a hint
 * dialog, and a VIP user opens ActivityListActivity with the item's fields as extras.
 */
package cn.com.welvinor.app.irdata.modules.discover.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.login.LoginActivity;
import cn.com.welvinor.app.irdata.modules.login.session.SessionCleaner;
import cn.com.welvinor.app.irdata.modules.member.ActivityListActivity;
import cn.com.welvinor.app.irdata.modules.member.adapters.MemberBanners;
import cn.com.welvinor.app.irdata.modules.member.adapters.ViewCreator;
import cn.com.welvinor.app.irdata.modules.returnparams.Recents;
import cn.com.welvinor.app.irdata.session.UserPreferences;
import cn.com.welvinor.app.irdata.util.SignUtils;

import com.core.common.helper.ActivityLauncher;
import com.common.android.util.ToastUtils;

import java.util.Date;

/**
 * 类描述：活动推荐页面
 */

public final class ActivityBannerViewFactory implements ViewCreator<Recents> {



    @Override
    public View createView(MemberBanners banners, final Context context, int position, final Recents recents) {
        // The view is inflated without a parent, so it is not attached here and the XML root's
        // layout params are not applied; whoever receives the returned view attaches it.
        View view= LayoutInflater.from(context).inflate(R.layout.item_banner_avtivity, null);
        ((TextView) view.findViewById(R.id.tv_title)).setText(recents != null?recents.getTheme() : null);
        ((TextView) view.findViewById(R.id.tv_theme)).setText(recents != null?recents.getActivityType() : null);
        ((TextView) view.findViewById(R.id.tv_address)).setText(recents != null?recents.getAddress() : null);
        ((TextView) view.findViewById(R.id.tv_time)).setText(recents != null?recents.getStartDatetime() : null);

        // Only the first card is marked: position 0 gets bg_activity_select, and positions 1, 2
        // and so on get bg_activity_unselect.
        if(position==0){
            ((LinearLayout) view.findViewById(R.id.ll_item)).setBackgroundResource(R.drawable.bg_activity_select);
        }else{
            ((LinearLayout) view.findViewById(R.id.ll_item)).setBackgroundResource(R.drawable.bg_activity_unselect);
        }

        //点击事件
        ((LinearLayout) view.findViewById(R.id.ll_item)).setOnClickListener(new View.OnClickListener() {

            @Override
            public final void onClick(View it) {
                // The checks run in a fixed order: token, then expiry, then VIP status. A user
                // with no token is never checked for expiry or membership.
                String token = UserPreferences.INSTANCE.getToken();
                // A null token and an empty token both count as not logged in.
                boolean tokenEmpty = token == null || token.length() == 0;
                if (tokenEmpty) {
                    ActivityLauncher.start(context, LoginActivity.class);
                }
                else if (new Date().getTime() - UserPreferences.INSTANCE.getUserIdGetTime() > UserPreferences.INSTANCE.getPeriodOfValidityOfUserId()) {
                    // This branch runs when the milliseconds since the user id was obtained exceed
                    // the validity period. For example, obtained at 1000 with a period of 500: a
                    // click at 1600 gives 600 > 500 and lands here, while a click at 1500 gives
                    // 500 and does not.
                    ToastUtils.show("身份验证已过期，请重新登录");
                    // The session is cleared after the message and before login is started.
                    SessionCleaner.INSTANCE.clearSession();
                    ActivityLauncher.start(context, LoginActivity.class);

                }

                else {
                    // Any value other than 1, including 0, counts as not a member and shows the
                    // hint dialog.
                    if (UserPreferences.INSTANCE.getIsVip() != 1) {
                        AlertDialog.Builder aBuilder;
                        View view;
                        if(context!=null){
                            aBuilder = new AlertDialog.Builder(context, 1);
                        }else{
                            aBuilder = new AlertDialog.Builder(context, 1);
                        }

                        if(context!=null){

                            view = View.inflate(context, R.layout.dialog_vip_hint_layout,null);
                        }else{
                            view = View.inflate(context, R.layout.dialog_vip_hint_layout,null);
                        }
                        // The tips text is set with the member-name phrase highlighted in a fixed
                        // color through SignUtils.highlightText.
                        SignUtils.highlightText((TextView) view.findViewById(R.id.tips), "您还不是星辰尊享会员，请用以下联系方式咨询相关会员开通业务。","星辰尊享会员",Color.parseColor("#69c72b"));


                        // The custom view is set on the created dialog rather than on the builder,
                        // and this happens before show so that it is part of the dialog when it
                        // appears.
                        AlertDialog dialog = aBuilder.create();
                        dialog.setView(view);
                        dialog.show();
                    } else {
                        // The extras use fixed key strings that the receiving activity must read
                        // with the same names. A null item sends null for every extra.
                        Intent intent =new Intent(context, ActivityListActivity.class);
                        intent.putExtra("activity_theme", recents!=null ? recents.getTheme() : null);
                        intent.putExtra("activity_type",recents!=null ? recents.getActivityType() : null);
                        intent.putExtra("activity_time",recents!=null ? recents.getStartDatetime() : null);
                        intent.putExtra("activity_address",recents!=null ? recents.getAddress() : null);
                        intent.putExtra("activity_state",recents!=null ? recents.getStatus() : null);
                        intent.putExtra("activity_id",recents!=null ? recents.getActivityId() : null);
                        intent.putExtra("signUp", recents!=null ? recents.getSignUp() : null);
                        // startActivity needs a Context, so the launch is skipped when context is
                        // null.
                        if (context != null){
                            context.startActivity(intent);
                        }
                    }
                }
            }


        });



        // Each call inflates a new card with its own listener; nothing is cached between
        // positions.
        return view;
    }
}
