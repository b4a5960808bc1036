package cn.com.welvinor.app.irdata.modules.member;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.com.welvinor.app.irdata.Base.BaseActivity;
import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.discover.adapters.TabFragmentAdapter;
import cn.com.welvinor.app.irdata.modules.member.home.ActivityListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The member activities in three tabs, one ActivityListFragment per status: "3" all, "2" open for
 * sign-up, "1" signed up. Opened for one activity (the member home's headline or an activity
 * banner page, with its details as extras), the lists scroll to it and its details screen opens
 * over them; leaving the details (result 10) loads the lists again.
 */
public final class ActivityListActivity extends BaseActivity {

    private static final int REQUEST_DETAILS = 1;

    private final ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        setHeaderText("会员活动");
        // Without the extra the id is 0; it goes to every tab's fragment as the activity to scroll
        // to.
        int activityId = getIntent().getIntExtra("activity_id", 0);
        for (String status : Arrays.asList("3", "2", "1")) {
            Bundle args = new Bundle();
            args.putString("status", status);
            args.putInt("activityId", activityId);
            ActivityListFragment fragment = new ActivityListFragment();
            fragment.setArguments(args);
            fragments.add(fragment);
        }
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        // A limit equal to the tab count keeps all three list fragments alive while the user
        // swipes between tabs.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments,
                new ArrayList<>(Arrays.asList("全部活动", "可报名", "已报名"))));
        ((TabLayout) findViewById(R.id.tab_layout)).setupWithViewPager(pager);
        // Only on first creation: after a recreation the details screen was already started once
        // and is not opened again.
        if (savedInstanceState == null && getIntent().hasExtra("activity_id")) {
            // Copying the intent passes every extra, including activity_id, on to the details
            // screen.
            Intent details = new Intent(getIntent());
            details.setClass(this, MemberActivityInfoActivity.class);
            startActivityForResult(details, REQUEST_DETAILS);
        }
    }

    /** The tab fragments, each an ActivityListFragment (a sign-up reloads them all). */
    public List<Fragment> getFragments() {
        return fragments;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 10 is the details screen's signal to reload; any other result leaves the lists as
        // they are.
        if (requestCode == REQUEST_DETAILS && resultCode == 10) {
            ((ActivityListFragment) fragments.get(0)).reloadLists();
        }
    }
}
