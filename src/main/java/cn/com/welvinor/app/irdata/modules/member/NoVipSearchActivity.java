/*
 * Search screen whose content depends on the "type" string extra: "news", "report" or "business"
 * each places a matching search fragment in the container. Each branch also wires the search
 * field's keyboard action to that fragment through a listener holding it. Views are looked up once
 * and kept in a map keyed by id.
 */
package cn.com.welvinor.app.irdata.modules.member;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.Base.BaseActivity;
import cn.com.welvinor.app.irdata.modules.common.reports.ChannelSearchFragment;
import cn.com.welvinor.app.irdata.modules.common.reports.NewsSearchFragment;
import cn.com.welvinor.app.irdata.modules.common.reports.ReportSearchFragment;

import java.util.HashMap;

public final class NoVipSearchActivity extends BaseActivity {
    private HashMap viewCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.com.welvinor.app.irdata.R.layout.activity_vip_search);
        hideActionBar();
        // The three checks are independent, but a type string equals at most one of the literals,
        // so at most one fragment is placed; the news branch keeps the layout's own hint.
        if (getIntent().getStringExtra("type").equals("news")) {
            NewsSearchFragment newsSearchFragment = new NewsSearchFragment();
            // replace rather than add, so any fragment already in the container is swapped out.
            getSupportFragmentManager().beginTransaction().replace(cn.com.welvinor.app.irdata.R.id.container, newsSearchFragment).commit();
            ((EditText) findCachedView(R.id.tv_search)).setOnEditorActionListener(new NewsEditorListener(newsSearchFragment));
        }//研究资讯搜索
        if (getIntent().getStringExtra("type").equals("report")) {
            ((EditText) findCachedView(R.id.tv_search)).setHint("搜索您想要的报告");
            ReportSearchFragment reportSearchFragment = new ReportSearchFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, reportSearchFragment).commit();
            ((EditText) findCachedView(R.id.tv_search)).setOnEditorActionListener(new ReportEditorListener(reportSearchFragment));
        }//报告搜索
        if (getIntent().getStringExtra("type").equals("business")) {
            ((EditText) findCachedView(R.id.tv_search)).setHint("搜索您想要的商业评论");
            ChannelSearchFragment channelFragment = new ChannelSearchFragment();
            getSupportFragmentManager().beginTransaction().replace(R.id.container, channelFragment).commit();
            ((EditText) findCachedView(R.id.tv_search)).setOnEditorActionListener(new BusinessEditorListener(channelFragment));
        }//商业评论搜索
    }

    /**
     * Lazily creates the cache, then returns the cached view or looks it up and stores it; a null
     * lookup result is stored, but a later call reads null again and repeats the lookup.
     */
    public View findCachedView(int id){
        if (viewCache == null) {
            viewCache = new HashMap();
        }
        View view = (View) viewCache.get(Integer.valueOf(id));
        if (view == null) {
            view = findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

}
