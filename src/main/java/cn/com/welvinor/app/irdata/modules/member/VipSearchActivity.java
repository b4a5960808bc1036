/*
 * Member search screen with three tabs, internal reports, industry reports and company directory,
 * shown in a ViewPager tied to a TabLayout. One search action on the field sends the same text to
 * all three fragments at once and reveals the tab strip. The "type" int extra picks the tab shown
 * first. Views are fetched through a per-activity id-to-view cache.
 */
package cn.com.welvinor.app.irdata.modules.member;

import kotlin.collections.CollectionsKt;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.Base.BaseActivity;
import cn.com.welvinor.app.irdata.modules.common.reports.CompanySearchFragment;
import cn.com.welvinor.app.irdata.modules.common.reports.IndustryReportFragment;
import cn.com.welvinor.app.irdata.modules.common.reports.InnerReportFragment;
import cn.com.welvinor.app.irdata.modules.discover.adapters.TabFragmentAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public final class VipSearchActivity extends BaseActivity {
    /**
     * Tab titles, in the same order as the fragments added to the list below; the adapter pairs
     * them by position.
     */
    private final ArrayList<String> titles = CollectionsKt.arrayListOf("内参报告", "行业报告", "企业名录");

    private HashMap viewCache;
    private ArrayList<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(cn.com.welvinor.app.irdata.R.layout.activity_report_search);
        hideActionBar();
        ((EditText) findCachedView(R.id.tv_search)).setHint("\t搜索全部内容");
        this.fragments = new ArrayList();
        final InnerReportFragment innerReportFragment = new InnerReportFragment();
        final IndustryReportFragment industryReportFragment = new IndustryReportFragment();
        final CompanySearchFragment companySearchFragment = new CompanySearchFragment();
        ((EditText) findCachedView(R.id.tv_search)).setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyevent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The tab strip is made visible when a search is submitted.
                    findCachedView(R.id.report_Tab_layout).setVisibility(View.VISIBLE);
                    // Each fragment gets the same query text, so all tabs show results for one
                    // search.
                    innerReportFragment.loadInnerReport(textView.getText().toString());
                    industryReportFragment.loadIndustryReport(textView.getText().toString());
                    companySearchFragment.search(textView.getText().toString());
                    return true;
                }
                return false;

            }
        });
        if (fragments != null) {
            fragments.add(innerReportFragment);
        }
        if (fragments != null) {
            fragments.add(industryReportFragment);
        }
        if (fragments != null) {
            fragments.add(companySearchFragment);
        }
        FragmentManager fm = getSupportFragmentManager();
        TabFragmentAdapter tabFragmentAdapter = new TabFragmentAdapter(fm, fragments, titles);
        ((ViewPager) findCachedView(R.id.repost_view_Pager)).setOffscreenPageLimit(2);
        ((ViewPager) findCachedView(R.id.repost_view_Pager)).setAdapter(tabFragmentAdapter);
        ((TabLayout) findCachedView(R.id.report_Tab_layout)).setupWithViewPager((ViewPager) findCachedView(R.id.repost_view_Pager));
        // Starting tab: 1 selects the second page and 2 the third; 0, a missing extra (which
        // defaults to 0) or any other value leaves the pager on its first page.
        switch (getIntent().getIntExtra("type", 0)) {
            case 0:
                break;
            case 1:
                ((ViewPager) findCachedView(R.id.repost_view_Pager)).setCurrentItem(1);
                break;
            case 2:
                ((ViewPager) findCachedView(R.id.repost_view_Pager)).setCurrentItem(2);
                break;
            default:
                break;
        }
    }

    /**
     * Lazily creates the cache, then returns the cached view or looks it up and stores it; null
     * results are looked up again on the next call.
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
