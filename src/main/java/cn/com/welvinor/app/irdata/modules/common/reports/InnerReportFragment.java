/*
 * Shows internal-report search results in a paged network list and opens the tapped report in
 * PDFActivity. onCreateView creates the compact adapter and a parentless footer view, and
 * onViewCreated sets the list's footer layout. After that, loadInnerReport sends the search,
 * switches paging on or off from the page size, and wires item clicks. Each response also stores
 * the VIP flag in UserPreferences. findCachedView memoises view lookups until onDestroyView clears
 * them.
 */
package cn.com.welvinor.app.irdata.modules.common.reports;

import app.util.ListUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.welvinor.app.irdata.Base.BaseFragment;
import cn.com.welvinor.app.irdata.Base.IRSNetListView;
import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.discover.adapters.VipReportCompactListAdapter;
import cn.com.welvinor.app.irdata.modules.member.PDFActivity;
import cn.com.welvinor.app.irdata.modules.requestparams.RequestInternalReport;
import cn.com.welvinor.app.irdata.modules.returnparams.MemberReport;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.modules.returnparams.VipReport;
import cn.com.welvinor.app.irdata.session.UserPreferences;
import cn.com.welvinor.app.irdata.util.UrlResolver;

import com.common.android.widget.netlist.NetListView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;
import java.util.List;

/**
 * 内部研报查询结果列表
 */

public final class InnerReportFragment extends BaseFragment {
    /**
     * Built in onCreateView. loadData receives it, and the click listener later reads the list and
     * the tapped item from it.
     */
    private VipReportCompactListAdapter adapter;
    /**
     * Parentless footer view. It is taken off before each search and put back by isLoadMoreAble
     * when fewer than 15 items arrive.
     */
    private View view_footer_loading;
    /**
     * Raw map keyed by view id (autoboxed Integer); findCachedView creates it lazily.
     */
    private HashMap viewCache;

    @Override
    @Nullable
    public View onCreateView(@Nullable LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Created before the inflater check, so the adapter and footer exist even when no layout
        // is inflated.
        this.adapter = new VipReportCompactListAdapter();
        this.view_footer_loading = View.inflate(this.getActivity(), R.layout.list_footer_layout, null);
        // Without an inflater no view is returned, so getView() stays null and findCachedView
        // yields null for every id.
        return inflater != null? inflater.inflate(R.layout.fragment_vip_search_result, container, false):
                null;
    }

    /**
     * Called after onCreateView returns, so net_listView can be found under getView() at this
     * point.
     */
    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        ((IRSNetListView)this.findCachedView(R.id.net_listView)).
                setFooterLayout(this.getActivity(), R.layout.list_footer_layout);
    }

    /**
     * Starts a fresh search: it disables the load toast, removes any footer from an earlier short
     * result, and posts RequestInternalReport with the search text alone. The paging and click
     * listeners are registered again on each call.
     */
    public void loadInnerReport(@NotNull String searchContent) {
        ((IRSNetListView)this.findCachedView(R.id.net_listView)).
                setLoadOkToast(false);
        ((IRSNetListView)this.findCachedView(R.id.net_listView)).
                removeFooterView(this.view_footer_loading);
        ((IRSNetListView)this.findCachedView(R.id.net_listView)).
                loadData("memberReport/getInnerReport/v2",
                new RequestInternalReport(searchContent),
                adapter);
        ((IRSNetListView)this.findCachedView(R.id.net_listView)).
                setLoadMoreAbleListener(new NetListView.LoadMoreAbleListener<ReturnData<MemberReport>>
                        () {
            @Override
            @Nullable
            public List<?> getDataList(@Nullable ReturnData<MemberReport> data) {
                // The VIP flag is written for every response: 0 when data or its MemberReport is
                // missing, otherwise the value from getVip().
                UserPreferences userPreferences = UserPreferences.INSTANCE;
                MemberReport memberReport;
                int vip;
                if (data != null && (memberReport = data.getData()) != null) {
                    vip = memberReport.getVip();
                } else {
                    vip = 0;
                }

                userPreferences.setIsVip(vip);
                List inner;
                // getData() is fetched again because memberReport is only assigned when data is
                // non-null.
                if (data != null) {
                    MemberReport result = data.getData();
                    if (result != null) {
                        inner = result.getInner();
                        if (inner != null) {
                            return inner;
                        }
                    }
                }

                // With no data, no MemberReport or no inner list, this returns the list from
                // ListUtils.emptyList(), so the caller never receives null from this branch.
                inner = ListUtils.emptyList();
                return inner;
            }

            @Override
            public boolean isLoadMoreAble(@Nullable ReturnData<MemberReport> data, @Nullable List<?> items) {
                boolean loadMoreAble = false;
                if (items != null) {
                    // a short page is the last one, so the footer is shown below it
                    if (items.size() < 15) {
                        ((IRSNetListView) InnerReportFragment.this.findCachedView(R.id.
                                net_listView)).addFooterView(InnerReportFragment.this.view_footer_loading);
                    }
                    // Another load is allowed only for exactly 15 items. For example, 9 items
                    // gives false and adds the footer, 15 gives true without a footer, and a null
                    // list gives false with the footer untouched.
                    loadMoreAble = items.size() == 15;
                }
                return loadMoreAble;
            }
        });
        ((IRSNetListView)this.findCachedView(R.id.net_listView)).
                setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> view, View itemView, int position, long id) {
                // The adapter is read from the outer fragment, so the click sees the adapter held
                // at that moment.
                VipReportCompactListAdapter listAdapter = InnerReportFragment.this.adapter;
                List<VipReport> reports;
                if (listAdapter != null) {
                    reports = listAdapter.getList();
                } else {
                    reports = null;
                }

                // the footer row sits right after the last report
                if (reports != null && reports.size() == position) {
                    // For example, with 9 reports, position 9 ends here, while positions 0 to 8 go
                    // on to open a report.
                    return;
                }

                // If the adapter is null, report stays null and the intent is built with a null
                // title and a URL resolved from null.
                VipReportCompactListAdapter itemAdapter = InnerReportFragment.this.adapter;
                VipReport report;
                if (itemAdapter != null) {
                    report = itemAdapter.getItem(position);
                } else {
                    report = null;
                }

                Intent intent = new Intent(InnerReportFragment.this.getActivity(), PDFActivity.class);
                // text first carries the report name for "title", then the raw report URL that
                // UrlResolver converts for "UrlPath".
                String text = null;
                if (report != null) {
                    text = report.getReportName();
                }

                intent.putExtra("title", text);
                UrlResolver urlResolver = UrlResolver.getInstance();
                if (report != null) {
                    text = report.getReportURL();
                }

                String urlPath = urlResolver.resolve(text);
                intent.putExtra("UrlPath", urlPath);
                // Starts PDFActivity from the activity the fragment is attached to when the click
                // happens.
                InnerReportFragment.this.getActivity().startActivity(intent);
            }
        });
    }

    /**
     * Answers from the cache when it holds a View for viewId; otherwise it searches getView(). A
     * null root caches nothing. A null result is stored but retried on the next call, since get
     * returns null for it.
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View)this.viewCache.get(viewId);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                view = null;
            } else {
                view = root.findViewById(viewId);
                this.viewCache.put(viewId, view);
            }
        }
        return view;
    }

    /**
     * Clears the entries but keeps the map, which findCachedView then refills from the current
     * root.
     */
    public void clearFindViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the cache here keeps a recreated view from being answered with views from the
        // destroyed one.
        this.clearFindViewCache();
    }
}
