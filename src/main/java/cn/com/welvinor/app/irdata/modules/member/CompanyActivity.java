/*
 * Asks a CompanyActivityPresenter for the sectors as soon as the screen is created; the presenter
 * answers through showSpeedWayList, which only then builds the pager and the tabs, so until the
 * answer arrives the shared tab-pager layout has no adapter. Each sector's id goes to its fragment
 * as the "speedwayId" argument and its name becomes the tab title, in the order the list gives.
 */
package cn.com.welvinor.app.irdata.modules.member;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import cn.com.welvinor.app.irdata.Base.BaseActivity;
import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.discover.adapters.TabFragmentAdapter;
import cn.com.welvinor.app.irdata.modules.member.home.CompanyListFragment;
import cn.com.welvinor.app.irdata.modules.member.presenter.CompanyActivityPresenter;
import cn.com.welvinor.app.irdata.modules.member.view.SpeedWayListView;
import cn.com.welvinor.app.irdata.modules.returnparams.SpeedWayList;

import java.util.ArrayList;
import java.util.List;

/**
 * The company directory: a tab per sector ("speedway") from the server, each a CompanyListFragment
 * listing that sector's companies.
 */
public final class CompanyActivity extends BaseActivity implements SpeedWayListView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_pager);
        setHeaderText("企业名录");
        new CompanyActivityPresenter(this).loadSpeedWays();
    }

    @Override
    public void showSpeedWayList(List<SpeedWayList> speedWays) {
        // A null list leaves the screen without tabs; an empty list still sets an adapter, with no
        // pages.
        if (speedWays == null) {
            return;
        }
        ArrayList<Fragment> fragments = new ArrayList<>();
        ArrayList<String> titles = new ArrayList<>();
        for (SpeedWayList speedWay : speedWays) {
            Bundle args = new Bundle();
            args.putString("speedwayId", speedWay.getSpeedwayId());
            CompanyListFragment fragment = new CompanyListFragment();
            fragment.setArguments(args);
            fragments.add(fragment);
            titles.add(speedWay.getSpeedway());
        }
        ViewPager pager = (ViewPager) findViewById(R.id.view_pager);
        pager.setAdapter(new TabFragmentAdapter(getSupportFragmentManager(), fragments, titles));
        TabLayout tabs = (TabLayout) findViewById(R.id.tab_layout);
        // Scrollable mode lets the number of tabs follow the list instead of squeezing every title
        // into the screen width.
        tabs.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabs.setupWithViewPager(pager);
    }
}
