/*
 * Fills each row of a member activity list from a Recents item. It reuses or inflates the row
 * layout and writes the theme, start time and address. It then styles a status label, an enroll
 * button and a marker image by the item's status and sign-up flag. Tapping the button passes the
 * activity id, as a string, to the presenter's signUp.
 */
package cn.com.welvinor.app.irdata.modules.member.adapters;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.member.presenter.MemberActivityPresenter;
import cn.com.welvinor.app.irdata.modules.returnparams.Recents;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnRecent;

import com.c.a.adapter.DataListAdapter;

public final class ActivityListAdapter extends DataListAdapter<ReturnData<ReturnRecent>, Recents>    {

    /**
     * Receives enrollment requests from row buttons; click handlers read it through the getter.
     */
    private MemberActivityPresenter activityPresenter;

    /**
     * The presenter is kept for the adapter's whole life; rows themselves come from the inherited
     * getItem.
     */
    public ActivityListAdapter(MemberActivityPresenter activityPresenter) {
        super();
        this.activityPresenter = activityPresenter;
    }



    public final MemberActivityPresenter getActivityPresenter() {
        return this.activityPresenter;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // A recycled row still carries the previous item's texts, colors and visibility, so each
        // status branch below resets the views it styles.
        View tempConvertView = null;
        if (convertView == null) {
            tempConvertView = View.inflate(parent != null ? parent.getContext() : null, R.layout.activity_list_item, null);
        } else {
            tempConvertView = convertView;
        }
        // Final so the click handler can capture this row's item; every rebind installs a new
        // handler, so a recycled button never signs up the previous activity.
        final Recents recents = getItem(position);
        TextView activity_theme = (TextView) tempConvertView.findViewById(R.id.activity_theme);
        activity_theme.setText(recents.getTheme());

        TextView activity_time = (TextView) tempConvertView.findViewById(R.id.activity_time);
        activity_time.setText(recents.getStartDatetime());

        TextView activity_address = (TextView) tempConvertView.findViewById(R.id.activity_address);
        activity_address.setText(recents.getAddress());

        Button button = (Button) tempConvertView.findViewById(R.id.bt_enroll);
        // Setting a listener makes the button clickable again, undoing an earlier
        // setClickable(false) on a recycled row; the branches below run afterwards so they can
        // disable it again.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivityPresenter().signUp(String.valueOf(recents.getActivityId()));
            }
        });

        // Status is compared as a string: "1" not started, "2" in progress, "3" ended; any other
        // value leaves label, button and marker as the layout or a previous row left them.
        if("1".equals(recents.getStatus())){
            TextView activity_state = (TextView) tempConvertView.findViewById(R.id.activity_state);
            activity_state.setText("未开始");
            activity_state.setTextColor(Color.parseColor("#FA9D1C"));

            // A sign-up flag of 1 shows the disabled signed-up button and the marker; any other
            // value shows the green enroll button, still clickable from the listener above, and
            // hides the marker while keeping its space.
            if(recents.getSignUp() == 1){
                Button bt_enroll = (Button) tempConvertView.findViewById(R.id.bt_enroll);
                bt_enroll.setBackgroundResource(R.drawable.bg_text_activity);
                bt_enroll.setText("已报名");
                bt_enroll.setTextColor(Color.parseColor("#FFFFFF"));
                bt_enroll.setClickable(false);
                ImageView activity_linear = (ImageView) tempConvertView.findViewById(R.id.activity_linear);
                activity_linear.setVisibility(View.VISIBLE);

            }else{
                Button bt_enroll = (Button) tempConvertView.findViewById(R.id.bt_enroll);
                bt_enroll.setBackgroundResource(R.drawable.bg_state_begin);
                bt_enroll.setText("活动报名");
                bt_enroll.setTextColor(Color.parseColor("#69C72B"));
                ImageView activity_linear = (ImageView) tempConvertView.findViewById(R.id.activity_linear);
                activity_linear.setVisibility(View.INVISIBLE);

            }

        }else if("2".equals(recents.getStatus())){
            // In-progress rows show or hide the marker by sign-up flag as not-started rows do, but
            // the button is disabled whatever the flag.
            TextView activity_state = (TextView) tempConvertView.findViewById(R.id.activity_state);
            activity_state.setText("进行中");
            activity_state.setTextColor(Color.parseColor("#69C72B"));

            if(recents.getSignUp() == 1){
                ImageView activity_linear = (ImageView) tempConvertView.findViewById(R.id.activity_linear);
                activity_linear.setVisibility(View.VISIBLE);

            }else{
                ImageView activity_linear = (ImageView) tempConvertView.findViewById(R.id.activity_linear);
                activity_linear.setVisibility(View.INVISIBLE);
            }

            // Same text, color and background as ended rows, so a running activity can't be joined
            // from the list.
            Button bt_enroll = (Button) tempConvertView.findViewById(R.id.bt_enroll);
            bt_enroll.setText("已结束");
            bt_enroll.setTextColor(Color.parseColor("#FFFFFF"));
            bt_enroll.setBackgroundResource(R.drawable.bg_text_unactivity);
            bt_enroll.setClickable(false);

        }else if("3".equals(recents.getStatus())){

            // Handled like in-progress rows; only the label text and gray color differ.
            TextView activity_state = (TextView) tempConvertView.findViewById(R.id.activity_state);
            activity_state.setText("已结束");
            activity_state.setTextColor(Color.parseColor("#C8C8C8"));

            if(recents.getSignUp() == 1){
                ImageView activity_linear = (ImageView) tempConvertView.findViewById(R.id.activity_linear);
                activity_linear.setVisibility(View.VISIBLE);

            }else{
                ImageView activity_linear = (ImageView) tempConvertView.findViewById(R.id.activity_linear);
                activity_linear.setVisibility(View.INVISIBLE);
            }

            Button bt_enroll = (Button) tempConvertView.findViewById(R.id.bt_enroll);
            bt_enroll.setText("已结束");
            bt_enroll.setTextColor(Color.parseColor("#FFFFFF"));
            bt_enroll.setBackgroundResource(R.drawable.bg_text_unactivity);
            bt_enroll.setClickable(false);
        }


        return tempConvertView;
    }
}
