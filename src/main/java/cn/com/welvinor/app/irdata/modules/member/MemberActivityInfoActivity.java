/*
 * Shows the details of one activity passed in Intent extras: theme, time, address and state, plus
 * the "activity_id" and "signUp" ints. It styles the state label and the enroll button from the
 * state string. Leaving by either back path sets result 10 and finishes. The enroll button gets a
 * listener that does nothing.
 */
package cn.com.welvinor.app.irdata.modules.member;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.member.view.MemberView;

import java.util.HashMap;

public final class MemberActivityInfoActivity extends cn.com.welvinor.app.irdata.Base.BaseActivity implements MemberView {

    /**
     * Read from "activity_id", defaulting to 0.
     */
    private int activityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_info);
        setHeaderText("活动详情页");
        // Sets result 10 and finishes here, then returns false.
        setBackListener((OnBackPressListener) (new OnBackPressListener() {
            @Override
            public final boolean canFinish() {
                MemberActivityInfoActivity.this.activity.setResult(10);
                MemberActivityInfoActivity.this.activity.finish();
                return false;
            }
        }));
        Intent intent = this.getIntent();
        intent.getStringExtra("activity_type");
        String theme = intent.getStringExtra("activity_theme");
        // Missing extras become "". This also keeps the switch below safe, because switching on a
        // null String throws NullPointerException.
        if (theme == null)
            theme = "";
        String time = intent.getStringExtra("activity_time");
        if (time == null)
            time = "";
        String address = intent.getStringExtra("activity_address");
        if (address == null)
            address = "";
        String state = intent.getStringExtra("activity_state");
        if (state == null)
            state = "";
        activityId = intent.getIntExtra("activity_id", 0);
        ((TextView) this.findCachedView(R.id.activity_theme)).setText(theme);
        ((TextView) this.findCachedView(R.id.activity_time)).setText(time);
        ((TextView) this.findCachedView(R.id.activity_address)).setText(address);

        // "1" shows not started, "2" in progress, "3" ended and also disables enroll. Any other
        // value keeps the layout's defaults.
        switch (state) {
            case "1":
                ((TextView) this.findCachedView(R.id.activity_state)).setBackgroundResource(R.drawable.bg_state_prepare);
                ((TextView) this.findCachedView(R.id.activity_state)).setText("未开始");
                ((TextView) this.findCachedView(R.id.activity_state)).setTextColor(Color.parseColor("#FA9D1C"));
                break;
            case "2":
                ((TextView) this.findCachedView(R.id.activity_state)).setBackgroundResource(R.drawable.bg_state_begin);
                ((TextView) this.findCachedView(R.id.activity_state)).setText("进行中");
                ((TextView) this.findCachedView(R.id.activity_state)).setTextColor(Color.parseColor("#69C72B"));
                break;
            case "3":
                ((TextView) this.findCachedView(R.id.activity_state)).setBackgroundResource(R.drawable.bg_state_end);
                ((TextView) this.findCachedView(R.id.activity_state)).setText("已结束");
                ((TextView) this.findCachedView(R.id.activity_state)).setTextColor(Color.parseColor("#C8C8C8"));
                ((Button) this.findCachedView(R.id.activity_enroll)).setBackgroundResource(R.drawable.bg_text_unactivity);
                ((Button) this.findCachedView(R.id.activity_enroll)).setClickable(false);
                ((Button) this.findCachedView(R.id.activity_enroll)).setText("已结束");
                break;
            default:
                break;
        }
        ((Button) this.findCachedView(R.id.activity_enroll)).setOnClickListener(EmptyClickListener.INSTANCE);
        // signUp 1 shows "已报名" after the state styling, so it replaces the "已结束" text when the
        // state is "3".
        if(intent.getIntExtra("signUp",0)==1){
            showSignedUp();
        }
    }

    /**
     * Shows the "已报名" state and disables the enroll button.
     */
    public void showSignedUp() {
        ((Button) this.findCachedView(R.id.activity_enroll)).setBackgroundResource(R.drawable.bg_text_unactivity);
        ((Button) this.findCachedView(R.id.activity_enroll)).setClickable(false);
        ((Button) this.findCachedView(R.id.activity_enroll)).setText("已报名");
    }

    /**
     * Gives the system back key the same result code, 10, as the header back listener.
     */
    @Override
    public void onBackPressed() {
        this.activity.setResult(10);
        this.activity.finish();
    }

    /**
     * View id to View map, created on the first lookup.
     */
    private HashMap viewCache;

    /**
     * Caches findViewById results. A null result is looked up again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            view = this.findViewById(id);
            viewCache.put(id, view);
        }

        return view;
    }
}
