/*
 * Shows a paged list of industry reports from "memberReport/getIndustryReport/v2", filtered by an
 * industry and a publication year picked from two expand menus. onCreate creates the presenter and
 * asks it for industries and issued dates. The presenter answers through showIndustryNames and
 * showIssuedDates, which fill the industries and years lists. showIndustryNames then builds both
 * menus, passing years as showIssuedDates has filled it. Picking a menu entry stores its key in
 * selectedIndustry or selectedYear and calls reloadIndustryReport with both keys, which
 * reconfigures the list and requests again. Every view is reached through findCachedView.
 */
package cn.com.welvinor.app.irdata.modules.member;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import cn.com.welvinor.app.irdata.Base.IRSNetListView;
import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.common.widget.expandmenu.ExpandMenuBuilder;
import cn.com.welvinor.app.irdata.modules.common.widget.expandmenu.ExpandMenuView;
import cn.com.welvinor.app.irdata.modules.discover.adapters.VipReportListAdapter;
import cn.com.welvinor.app.irdata.modules.member.presenter.IndustryReportPresenter;
import cn.com.welvinor.app.irdata.modules.member.view.MemberIndustryView;
import cn.com.welvinor.app.irdata.modules.requestparams.RequestIndustryReport;
import cn.com.welvinor.app.irdata.modules.returnparams.MemberIndustryName;
import cn.com.welvinor.app.irdata.modules.returnparams.MemberReport;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnClasses;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.modules.returnparams.VipReport;
import cn.com.welvinor.app.irdata.session.UserPreferences;
import cn.com.welvinor.app.irdata.util.UrlResolver;

import com.common.android.widget.netlist.NetListView;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class IndustryReportActivity extends cn.com.welvinor.app.irdata.Base.BaseActivity implements MemberIndustryView {

    /**
     * Inflated once in onCreate. It is removed before each load and added back when a page returns
     * fewer than 15 items, so it appears only below the last page.
     */
    private View footerView;
    /**
     * Shared by both load methods and by the item click listener. It is created in onCreate before
     * the first loadIndustryReport call, which hands it to loadData.
     */
    private VipReportListAdapter adapter;
    private IndustryReportPresenter presenter;
    // 发布时间列表
    private ArrayList<ReturnClasses> years = new ArrayList();

    /**
     * Filled by showIndustryNames, starting with a "全部行业" entry whose key is empty. The menu
     * listener compares against this list to tell which menu fired.
     */
    private ArrayList<ReturnClasses> industries = new ArrayList();

    // 所选行业
    private String selectedIndustry = "";

    // 所选发布时间
    private String selectedYear = "";

    /**
     * Created on the thread that builds the activity, so the delayed hide of the loading layout
     * runs on that thread's looper.
     */
    private Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_industry_report);
        hideActionBar();
        // Inflated with no parent, so the list view can add and remove it freely.
        this.footerView = View.inflate(this, R.layout.list_footer_layout, null);
        this.presenter = new IndustryReportPresenter(this);
        if (this.presenter != null) {
            this.presenter.loadIndustries();
        }
        if (this.presenter != null) {
            this.presenter.loadIssuedDates();
        }
        this.adapter = new VipReportListAdapter();
        // The first load uses empty keys, the same keys as the default "全部行业" and "发布时间" entries
        // built later.
        loadIndustryReport("", "");

        ((EditText)this.findCachedView(R.id.tv_industry_search)).setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                Intent intent = new Intent(IndustryReportActivity.this, VipSearchActivity.class);

                // VipSearchActivity gets type 1 from this screen; InnerReportActivity starts it
                // with no type extra.
                intent.putExtra("type" , 1);

                IndustryReportActivity.this.startActivity(intent);

            }
        }));
    }


    /**
     * Sets up paging, sends the request and installs the row click handler. Unlike
     * reloadIndustryReport, it sets no load-start or load-finish listener, so no loading overlay
     * is shown.
     */
    public final void loadIndustryReport(String industry, String issuedDate) {
        // Throws when either argument is null, so callers pass "" for "no selection".
        Intrinsics.checkParameterIsNotNull(industry, "industry");
        Intrinsics.checkParameterIsNotNull(issuedDate, "issuedDate");
        ((IRSNetListView)this.findCachedView(R.id.industry_report_listView)).setLoadOkToast(false);
        ((IRSNetListView)this.findCachedView(R.id.industry_report_listView)).removeFooterView(this.footerView);
        ((IRSNetListView)this.findCachedView(R.id.industry_report_listView)).setLoadMoreAbleListener((NetListView.LoadMoreAbleListener) (new NetListView.LoadMoreAbleListener<ReturnData<MemberReport>>() {
            // Stores the response's vip flag, 0 when the response or its data is null, then
            // returns the industry list. A null at any step gives an empty list instead of null.
            @Override
            public List<?> getDataList(ReturnData<MemberReport> t) {
                // 记录返回数据中的vip状态，没有时记为0
                UserPreferences.INSTANCE.setIsVip(t != null ? (t.getData() != null ? t.getData().getVip() : 0) : 0);
                List<VipReport> reports;

                if (t != null) {
                    MemberReport data = t.getData();
                    if (data != null) {
                        reports = data.getIndustry();
                        if (reports == null)
                            reports = CollectionsKt.emptyList();
                    } else
                        reports = CollectionsKt.emptyList();
                } else
                    reports = CollectionsKt.emptyList();

                return reports;
            }

            // The page size is 15. For example, 7 items add the footer and stop paging; exactly 15
            // allow another page; more than 15 stop without a footer; a null list stops without a
            // footer.
            @Override
            public boolean isLoadMoreAble(ReturnData<MemberReport> data, List<?> list) {
                boolean loadMore=false;
                if(list!=null) {
                    if (list.size() < 15) {
                        // 当返回数据大小小于最大请求数的时候说明到了最后一页
                        ((IRSNetListView) findCachedView(R.id.industry_report_listView)).addFooterView(footerView);
                    }
                    if (list.size() == 15) {
                        // 当列表大小等于请求最大数，说明可能不是最后一页
                        loadMore = true;
                    }
                }
                return loadMore;
            }
        }));
        ((IRSNetListView)this.findCachedView(R.id.industry_report_listView)).loadData("memberReport/getIndustryReport/v2", new RequestIndustryReport("", industry, issuedDate), this.adapter);
        ((IRSNetListView)this.findCachedView(R.id.industry_report_listView)).setOnItemClickListener((AdapterView.OnItemClickListener) (new AdapterView.OnItemClickListener() {
            // The row at position list.size() is the footer. With 15 items, position 15 is the
            // footer and the click is ignored.
            @Override
            public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
                VipReportListAdapter adapter = IndustryReportActivity.this.adapter;
                VipReport reportBean = null;
                if (adapter != null) {
                    List list = adapter.getList();
                    if (list != null && list.size() == position)
                        return;
                }

                // If the adapter is null, reportBean stays null and the PDF screen is started with
                // null title and URL extras.
                if (adapter != null)
                    reportBean = adapter.getItem(position);
                Intent intent = new Intent(IndustryReportActivity.this, PDFActivity.class);
                intent.putExtra("title", reportBean != null ? reportBean.getReportName() : null);
                // The stored report URL goes through UrlResolver before it is passed as "UrlPath".
                intent.putExtra("UrlPath", UrlResolver.getInstance().resolve(reportBean != null ? reportBean.getReportURL() : null));
                IndustryReportActivity.this.startActivity(intent);
            }
        }));
    }

    /**
     * Runs after a menu choice. It scrolls to the top, shows a loading layout for the first page
     * and requests with the new keys. It does not set the item click listener again.
     */
    public final void reloadIndustryReport(String industry, String issuedDate) {
        Intrinsics.checkParameterIsNotNull(industry, "industry");
        Intrinsics.checkParameterIsNotNull(issuedDate, "issuedDate");
        ((IRSNetListView) this.findCachedView(R.id.industry_report_listView)).setSelection(0);
        ((IRSNetListView) this.findCachedView(R.id.industry_report_listView)).setLoadOkToast(false);
        ((IRSNetListView) this.findCachedView(R.id.industry_report_listView)).removeFooterView(this.footerView);
        ((IRSNetListView) this.findCachedView(R.id.industry_report_listView)).setOnLoadStartListener((NetListView.OnLoadStartListener) new NetListView.OnLoadStartListener() {
            @Override
            public final void onLoadStart(boolean isTheFirst) {
                try {

                    // Shows the overlay only for the first page and only while the activity is not
                    // finishing. Exceptions are printed and swallowed.
                    if (isTheFirst && !IndustryReportActivity.this.activity.isFinishing()) {
                        findCachedView(R.id.loadind_layout).setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ((IRSNetListView) this.findCachedView(R.id.industry_report_listView)).setOnLoadFinishListener((NetListView.OnLoadFinishListener) new NetListView.OnLoadFinishListener<Object>() {
            @Override
            public final void onLoadFinish(boolean isTheFirst, boolean success, Object result, Throwable error) {
                // Hides the overlay 500 ms after the first page finishes, whether or not it
                // succeeded. Later pages leave it alone.
                if (isTheFirst) {
                    try {
                        handler.postDelayed((Runnable) (new Runnable() {
                            @Override
                            public final void run() {
                                IndustryReportActivity.this.findCachedView(R.id.loadind_layout).setVisibility(View.INVISIBLE);
                            }
                        }), 500L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        ((IRSNetListView) this.findCachedView(R.id.industry_report_listView)).setLoadMoreAbleListener((NetListView.LoadMoreAbleListener) (new NetListView.LoadMoreAbleListener<ReturnData<MemberReport>>() {
            // Same extraction as in loadIndustryReport: stores the vip flag and never returns
            // null.
            @Override
            public List<?> getDataList(ReturnData<MemberReport> t) {
                // 记录返回数据中的vip状态，没有时记为0
                UserPreferences.INSTANCE.setIsVip(t != null ? (t.getData() != null ? t.getData().getVip() : 0) : 0);
                List<VipReport> reports;

                if (t != null) {
                    MemberReport data = t.getData();
                    if (data != null) {
                        reports = data.getIndustry();
                        if (reports == null)
                            reports = CollectionsKt.emptyList();
                    } else
                        reports = CollectionsKt.emptyList();
                } else
                    reports = CollectionsKt.emptyList();

                return reports;
            }

            // Same 15-item page rule as in loadIndustryReport.
            @Override
            public boolean isLoadMoreAble(ReturnData<MemberReport> data, List<?> list) {
                boolean loadMore=false;
                if(list!=null) {
                    if (list.size() < 15) {
                        // 当返回数据大小小于最大请求数的时候说明到了最后一页
                        ((IRSNetListView) findCachedView(R.id.industry_report_listView)).addFooterView(footerView);
                    }
                    if (list.size() == 15) {
                        // 当列表大小等于请求最大数，说明可能不是最后一页
                        loadMore = true;
                    }
                }
                return loadMore;
            }
        }));
        ((IRSNetListView) this.findCachedView(R.id.industry_report_listView)).loadData("memberReport/getIndustryReport/v2", new RequestIndustryReport("", industry, issuedDate), this.adapter);
    }

    /**
     * Appends a "发布时间" entry with an empty key, then one entry per year. For example, 2019 becomes
     * label "2019年" with key "2019". years is never cleared, so a second call appends duplicates.
     */
    @Override
    public void showIssuedDates(List<Integer> array) {
        Intrinsics.checkParameterIsNotNull(array, "array");
        ReturnClasses initYears = new ReturnClasses("发布时间", "",null);
        years.add(initYears);
        for (int i : array) {
            ReturnClasses classes = new ReturnClasses(i + "年", ("" + i),null);
            years.add(classes);
        }
    }


    /**
     * Appends "全部行业" with an empty key, then each industry name keyed by its id as a string. It
     * then builds both the industry menu and the years menu.
     */
    @Override
    public void showIndustryNames(List<MemberIndustryName> array) {

        Intrinsics.checkParameterIsNotNull(array, "array");

        ReturnClasses initIndustry = new ReturnClasses("全部行业", "",null);
        industries.add(initIndustry);

        for (MemberIndustryName industryName: array){
            ReturnClasses industryEntry= new ReturnClasses(industryName.getIndustry(), ("" + industryName.getIndustryId()),null);
            industries.add(industryEntry);
        }

        ExpandMenuView reportExpandMenuView = (ExpandMenuView)this.findCachedView(R.id.report_expandtab_view);
        Intrinsics.checkExpressionValueIsNotNull(reportExpandMenuView, "report_expandtab_view");

        setupExpandMenu(reportExpandMenuView, industries, "全部行业", "全部行业");
        reportExpandMenuView = (ExpandMenuView)this.findCachedView(R.id.report_expandtab_view);
        Intrinsics.checkExpressionValueIsNotNull(reportExpandMenuView, "report_expandtab_view");

        setupExpandMenu(reportExpandMenuView, years, "发布时间", "发布时间");
    }

    /**
     * Creates a builder with the default selection, binds the list with a selection listener, and
     * adds the menu to the view under defaultShowText.
     */
    public final void setupExpandMenu(ExpandMenuView expandMenuView, final List<ReturnClasses> lists, final String defaultSelect, String defaultShowText) {
        Intrinsics.checkParameterIsNotNull(expandMenuView, "expandMenuView");
        Intrinsics.checkParameterIsNotNull(lists, "lists");
        Intrinsics.checkParameterIsNotNull(defaultSelect, "defaultSelect");
        Intrinsics.checkParameterIsNotNull(defaultShowText, "defaultShowText");
        ExpandMenuBuilder expandedMenuBuilder = new ExpandMenuBuilder(this);
        expandedMenuBuilder.setDefaultSelectByValue(defaultSelect);
        // Implements Kotlin's two-argument function type. The untyped invoke casts both arguments
        // and delegates to the String version.
        final class ExpandSelectListener extends Lambda implements Function2 {
            @Override
            public Object invoke(Object key, Object value) {
                invoke((String) key, (String) value);
                return Unit.INSTANCE;
            }

            public final void invoke(String key, String value) {

                Intrinsics.checkParameterIsNotNull(key, "key");
                Intrinsics.checkParameterIsNotNull(value, "value");
                // Uses equals to find which list this menu was built from. industries is tested
                // first. The other filter keeps its current key.
                if (Intrinsics.areEqual(lists, industries)) {
                    selectedIndustry = key;
                    reloadIndustryReport(selectedIndustry, selectedYear);
                } else if (Intrinsics.areEqual(lists, years)) {
                    selectedYear = key;
                    reloadIndustryReport(selectedIndustry, selectedYear);
                }
            }

            ExpandSelectListener() {
                // 2 is the function's argument count.
                super(2);
            }
        }

        expandedMenuBuilder.bindTo(lists,expandMenuView,
                (Function2)(new ExpandSelectListener()));
        expandMenuView.addMenuItem(defaultShowText, expandedMenuBuilder);
    }


    /**
     * Maps view ids to views. It is created on the first lookup.
     */
    private HashMap viewCache;
    /**
     * Caches findViewById results. A null lookup is stored but looked up again next time, because
     * get returns null for it.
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
