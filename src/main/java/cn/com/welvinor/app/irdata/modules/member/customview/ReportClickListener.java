/*
 * Decides what a tap on a report banner does, using session state held in UserPreferences. If
 * there is no token, it opens login. If the user id has expired, it clears the session and then
 * opens login. Otherwise a member flagged VIP gets the report PDF, and anyone else gets a dialog
 * that highlights the membership name in the hint text. The backstage flag is reset before any of
 * these checks.
 */
package cn.com.welvinor.app.irdata.modules.member.customview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.login.LoginActivity;
import cn.com.welvinor.app.irdata.modules.login.session.SessionCleaner;
import cn.com.welvinor.app.irdata.modules.member.PDFActivity;
import cn.com.welvinor.app.irdata.modules.returnparams.EnterpriseReport;
import cn.com.welvinor.app.irdata.session.UserPreferences;
import cn.com.welvinor.app.irdata.util.SignUtils;
import cn.com.welvinor.app.irdata.util.UrlResolver;

import com.common.android.util.ToastUtils;
import com.core.common.helper.ActivityLauncher;

import java.util.Date;

final class ReportClickListener implements View.OnClickListener {
    final Context mContext;
    final EnterpriseReport mReport;
    @Override
    public final void onClick(View v) {
        // 重置后台标记
        UserPreferences.INSTANCE.setBackstage(false);
//        判断token是否有值
        CharSequence token = UserPreferences.INSTANCE.getToken();
        // Both a null token and an empty token count as not logged in.
        boolean editable = token != null ? token.length() == 0 : true;
        if (editable){
            ActivityLauncher.start(mContext, LoginActivity.class);
        }else {
//                    校验期效期 是否过期
            long period = new Date().getTime() - UserPreferences.INSTANCE.getUserIdGetTime();
            if (period > UserPreferences.INSTANCE.getPeriodOfValidityOfUserId()){
                ToastUtils.show("身份验证已过期，请重新登录");
                // The session is cleared before login is launched, so the stale token is gone by
                // the time the login screen opens.
                SessionCleaner.INSTANCE.clearSession();
                ActivityLauncher.start(mContext, LoginActivity.class);
                return;
            }else {
//                校验会员权限
                boolean isVip = UserPreferences.INSTANCE.getIsVip() == 1;
                if (isVip){
//                    跳转PDF
                    Intent intent = new Intent(mContext,PDFActivity.class);
                    intent.putExtra("title",mReport != null? mReport.getTitle():null);
                    // A null report passes null for both the title and the URL to be resolved, so
                    // PDFActivity still starts.
                    intent.putExtra("UrlPath", UrlResolver.getInstance().resolve(mReport != null ? mReport.getReportUrl() : null));
                    if (mContext != null){
                        mContext.startActivity(intent);
                    }

                }else {
//                  显示VIP弹框
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext, 1);
                    View mView = View.inflate(mContext, R.layout.dialog_vip_hint_layout, null);
                    SignUtils.highlightText((TextView) mView.findViewById(R.id.tips),
                            "您还不是星辰尊享会员，请用以下联系方式咨询相关会员开通业务。",
                            "星辰尊享会员", Color.parseColor("#69c72b"));

//                获取Dialog实例

                    AlertDialog mDialog = mBuilder.create();
                    // The view is set on the created dialog rather than on the builder, then the
                    // dialog is shown at once.
                    mDialog.setView(mView);
                    mDialog.show();
                }
            }
        }

    }

     ReportClickListener(Context mContext,EnterpriseReport mReport){
        this.mContext = mContext;
        this.mReport = mReport;
    }
}
