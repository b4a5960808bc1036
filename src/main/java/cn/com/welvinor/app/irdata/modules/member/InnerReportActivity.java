/*
 * Shows an unfiltered, paged list of inner reports from "memberReport/getInnerReport/v2". onCreate
 * inflates the footer, then initReportList sets up paging, the request and row clicks once.
 * Tapping a row opens PDFActivity with the report's title and resolved URL. The search box opens
 * VipSearchActivity with no extras. Views are reached through findCachedView.
 */
package cn.com.welvinor.app.irdata.modules.member;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.com.welvinor.app.irdata.Base.IRSNetListView;
import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.discover.adapters.VipReportCompactListAdapter;
import cn.com.welvinor.app.irdata.modules.requestparams.RequestInternalReport;
import cn.com.welvinor.app.irdata.modules.returnparams.MemberReport;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.modules.returnparams.VipReport;
import cn.com.welvinor.app.irdata.util.UrlResolver;

import com.common.android.widget.netlist.NetListView;

import kotlin.collections.CollectionsKt;

import java.util.HashMap;
import java.util.List;

public final class InnerReportActivity extends cn.com.welvinor.app.irdata.Base.BaseActivity {
    /**
     * Removed before loading and added when a page has fewer than 15 items, marking the end of the
     * list.
     */
    private View footerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inner_report);
        hideActionBar();
        // Must exist before initReportList, which removes and adds it.
        this.footerView = View.inflate(this, R.layout.list_footer_layout, null);
        initReportList();
        ((EditText)this.findCachedView(R.id.tv_inner_search)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(InnerReportActivity.this, VipSearchActivity.class);
                InnerReportActivity.this.startActivity(intent);
            }
        }));
    }

    /**
     * Sets up the inner report list, its paging, the request and item clicks.
     */
    private final void initReportList() {
        // Local to this method; the row click listener captures it to look up items.
        final VipReportCompactListAdapter adapter = new VipReportCompactListAdapter();
        ((IRSNetListView)this.findCachedView(R.id.inner_report_listView)).setLoadOkToast(false);
        ((IRSNetListView)this.findCachedView(R.id.inner_report_listView)).removeFooterView(this.footerView);
        ((IRSNetListView)this.findCachedView(R.id.inner_report_listView)).setLoadMoreAbleListener((NetListView.LoadMoreAbleListener) (new NetListView.LoadMoreAbleListener<ReturnData<MemberReport>>() {
            // Returns the inner report list, or an empty list when the response, its data or the
            // list is null. Unlike the industry screen, it stores no vip flag.
            @Override
            public List<?> getDataList(ReturnData<MemberReport> t) {
                List<VipReport> reports;

                if (t != null) {
                    MemberReport data = t.getData();
                    if ((data) != null) {
                        reports =  data.getInner();
                        if (reports == null)
                            reports = CollectionsKt.emptyList();
                    } else
                        reports = CollectionsKt.emptyList();
                } else
                    reports = CollectionsKt.emptyList();

                return reports;
            }

            // Page size 15: fewer items add the footer and stop paging, exactly 15 allow another
            // page, and a null list stops.
            @Override
            public boolean isLoadMoreAble(ReturnData<MemberReport> data, List<?> list) {
                boolean loadMore=false;
                if(list!=null) {
                    if (list.size() < 15) {
                        // 当返回数据大小小于最大请求数的时候说明到了最后一页
                        ((IRSNetListView) findCachedView(R.id.inner_report_listView)).addFooterView(footerView);
                    }
                    if (list.size() == 15) {
                        // 当列表大小等于请求最大数，说明可能不是最后一页
                        loadMore = true;
                    }
                }
                return loadMore;
            }
        }));
        ((IRSNetListView)this.findCachedView(R.id.inner_report_listView)).loadData("memberReport/getInnerReport/v2", new RequestInternalReport(""), adapter);
        ((IRSNetListView)this.findCachedView(R.id.inner_report_listView)).setOnItemClickListener((AdapterView.OnItemClickListener) (new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
                // position equal to the list size is the footer row, which is skipped. The title
                // comes from getTitle, not getReportName.
                if (adapter.getList().size() != position) {
                    VipReport vip = adapter.getItem(position);
                    Intent intent = new Intent(InnerReportActivity.this.activity, PDFActivity.class);
                    intent.putExtra("title", vip.getTitle());
                    intent.putExtra("UrlPath", UrlResolver.getInstance().resolve(vip.getReportURL()));
                    InnerReportActivity.this.activity.startActivity(intent);
                }
            }
        }));
    }

    /**
     * View id to View map, created on the first lookup.
     */
    private HashMap viewCache;

    /**
     * A null result is cached but looked up again on the next call.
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
