/*
 * Builds the member home screen: a header-topped industry report list, a compact internal report
 * list, banners for recent activities and enterprise reports, and an industry map gallery.
 * onCreate makes the presenter and inflates the header and footer. onViewCreated wires both lists,
 * starts three presenter loads and attaches the tap handlers, and the MemberInfoView callbacks
 * fill the header from the results. Every entry point runs the same gate on UserPreferences, in
 * this order: no token, then an expired user id, then a missing VIP flag, then the target screen.
 * Views are found through an id cache that is emptied when the view is destroyed.
 */
package cn.com.welvinor.app.irdata.modules.member.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.Base.BaseFragment;
import cn.com.welvinor.app.irdata.Base.IRSNetListView;
import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.discover.adapters.ActivityBannerViewFactory;
import cn.com.welvinor.app.irdata.modules.discover.adapters.VipReportAdapter;
import cn.com.welvinor.app.irdata.modules.discover.adapters.VipReportCompactListAdapter;
import cn.com.welvinor.app.irdata.modules.login.LoginActivity;
import cn.com.welvinor.app.irdata.modules.login.session.SessionCleaner;
import cn.com.welvinor.app.irdata.modules.member.ActivityListActivity;
import cn.com.welvinor.app.irdata.modules.member.CompanyActivity;
import cn.com.welvinor.app.irdata.modules.member.IndustryReportActivity;
import cn.com.welvinor.app.irdata.modules.member.InnerReportActivity;
import cn.com.welvinor.app.irdata.modules.member.PDFActivity;
import cn.com.welvinor.app.irdata.modules.member.VipSearchActivity;
import cn.com.welvinor.app.irdata.modules.member.adapters.MemberBanners;
import cn.com.welvinor.app.irdata.modules.member.adapters.MyListView;
import cn.com.welvinor.app.irdata.modules.member.customview.EnterpriseReportBannerFactory;
import cn.com.welvinor.app.irdata.modules.member.customview.MemberReportBanners;
import cn.com.welvinor.app.irdata.modules.member.presenter.MemberFragmentPresenter;
import cn.com.welvinor.app.irdata.modules.member.view.MemberInfoView;
import cn.com.welvinor.app.irdata.modules.requestparams.RequestIndustryReport;
import cn.com.welvinor.app.irdata.modules.requestparams.RequestInternalReport;
import cn.com.welvinor.app.irdata.modules.returnparams.EnterpriseReport;
import cn.com.welvinor.app.irdata.modules.returnparams.IndustryMap;
import cn.com.welvinor.app.irdata.modules.returnparams.MemberReport;
import cn.com.welvinor.app.irdata.modules.returnparams.Recent;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnRecent;
import cn.com.welvinor.app.irdata.modules.returnparams.VipReport;
import cn.com.welvinor.app.irdata.session.UserPreferences;
import cn.com.welvinor.app.irdata.util.SignUtils;
import cn.com.welvinor.app.irdata.util.UrlResolver;

import com.SuperKotlin.pictureviewer.ImagePagerActivity;
import com.SuperKotlin.pictureviewer.ImagePagerConfig;
import com.core.common.helper.ActivityLauncher;
import com.common.android.widget.netlist.NetListView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.CollectionsKt;

public final class MemberHomeFragment extends BaseFragment
        implements MemberInfoView {
    /**
     * Gallery URLs for the track-map tap. showIndustryMaps replaces them as a whole, and they stay
     * empty until the maps arrive.
     */
    private final ArrayList<String> industryUrls = new ArrayList<>();
    /**
     * Created on the thread that constructs the fragment. It only delays onHide after the first
     * page of the report list.
     */
    private final Handler handler = new Handler();
    /**
     * Set in onCreate, so it is null before then; onViewCreated and the retry tap check it before
     * use.
     */
    private MemberFragmentPresenter memberPresenter;
    /**
     * Inflated once per fragment in onCreate and added on top of the report list, so report rows
     * start at list position 1.
     */
    private View headerView;
    private View footerView;
    /**
     * Raw map from boxed view id to the View found under getView(). findViewCached creates it
     * lazily and onDestroyView clears it.
     */
    private HashMap viewCache;

    /**
     * Static bridge to the private URL list; the track-map tap calls it with
     * MemberHomeFragment.this.
     */
    public static final ArrayList getIndustryUrls(
            MemberHomeFragment fragment) {
        return fragment.industryUrls;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built with this fragment as its MemberInfoView before any view exists, so onViewCreated
        // can start loads at once.
        memberPresenter = new MemberFragmentPresenter(this);
        // Header and footer are inflated here without a parent. initMemberReportList adds the
        // header to the list and removes the footer, so both must exist before onViewCreated runs.
        headerView = View.inflate(getHostActivity(),
                R.layout.member_head_layout, null);
        footerView = View.inflate(getHostActivity(),
                R.layout.list_footer_layout, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without a parent. With no inflater it returns null, getView() then stays null,
        // and findViewCached returns null for every id.
        return inflater != null ?
                inflater.inflate(
                        R.layout.member_fragment_layout,
                        null) : null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The lists are set up first. addHeaderView places headerView under this fragment's view,
        // and findViewCached searches only getView(), so views inside the header can be found only
        // after this call.
        initMemberReportList();
        initInternalReport();
        // The font is read from the app's assets on each view creation and applied to the three
        // headline text views.
        Typeface typeface = Typeface.createFromAsset(
                this.getHostActivity().getAssets(), "fonts/typeface.otf");
        ((TextView) findViewCached(R.id.top_title)).setTypeface(typeface);
        ((TextView) findViewCached(R.id.top_address)).setTypeface(typeface);
        ((TextView) findViewCached(R.id.top_times)).setTypeface(typeface);
        // Each load is started behind its own null check; their results arrive through the show
        // methods this class implements.
        if (memberPresenter != null) {
            memberPresenter.loadRecent();
        }
        if (memberPresenter != null) {
            memberPresenter.loadIndustryMaps();
        }
        if (memberPresenter != null) {
            memberPresenter.loadEnterpriseReports();
        }
        ((LinearLayout) findViewCached(R.id.LL_track_map))
                .setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            // Gate shared by every tap handler here. A null or empty token opens login. A user id
            // older than its validity period shows the expiry toast, clears the session and opens
            // login. A stored VIP flag of 1 reaches the target, and any other value opens the VIP
            // dialog.
            public final void onClick(View it) {
                UserPreferences.INSTANCE.setBackstage(false);
                String token = UserPreferences.INSTANCE.getToken();
                // judge is true when there is no usable token, so the login branch at the end runs
                // for both null and "".
                boolean judge = !(token != null && token.length() != 0);
                if (!judge) {
                    // An elapsed time equal to the period still counts as valid. With the id
                    // stored at 1000 and a period of 500, a tap at 1500 passes and one at 1501
                    // expires.
                    if ((new Date()).getTime() - UserPreferences.INSTANCE
                            .getUserIdGetTime()
                            <= UserPreferences.INSTANCE.getPeriodOfValidityOfUserId()) {
                        if (UserPreferences.INSTANCE.getIsVip() == 1) {
                            // Opens the image viewer on the stored industry map URLs at the first
                            // image, with the index shown and member_map_default as placeholder.
                            // The list is whatever showIndustryMaps last stored.
                            ImagePagerConfig.Builder builder = new ImagePagerConfig.Builder();
                            ImagePagerConfig album = builder.setImages(
                                    getIndustryUrls(MemberHomeFragment.this))
                                    .setPosition(0).setShowIndex(true)
                                    .setPlaceholder(R.drawable.member_map_default)
                                    .build();
                            ImagePagerActivity.start((Context) MemberHomeFragment.this
                                            .getHostActivity(), album);
                        } else {
                            triggerVipHint(MemberHomeFragment.this);
                        }
                    } else {
                        // The session is cleared before login opens, so the login screen starts
                        // without the expired token.
                        showToast(MemberHomeFragment.this, "身份验证已过期，请重新登录");
                        SessionCleaner.INSTANCE.clearSession();
                        ActivityLauncher.start((Context) MemberHomeFragment.this
                                .getHostActivity(), LoginActivity.class);
                    }
                } else {
                    ActivityLauncher.start((Context) MemberHomeFragment.this.getHostActivity(), LoginActivity.class);
                }
            }
        }));
        ((EditText) findViewCached(R.id.tv_search))
                .setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            // The search box acts as a button. A tap runs the gate and, for a VIP, starts
            // VipSearchActivity through the fragment's startActivity rather than ActivityLauncher.
            public final void onClick(View it) {
                UserPreferences.INSTANCE.setBackstage(false);
                String token = UserPreferences.INSTANCE.getToken();
                boolean judge = !(token != null && token.length() != 0);
                if (!judge) {
                    if ((new Date()).getTime() - UserPreferences.INSTANCE
                            .getUserIdGetTime()
                            <= UserPreferences.INSTANCE.getPeriodOfValidityOfUserId()) {
                        if (UserPreferences.INSTANCE.getIsVip() == 1) {
                            Intent intent = new Intent((Context) MemberHomeFragment.this
                                    .getHostActivity(), VipSearchActivity.class);
                            MemberHomeFragment.this.startActivity(intent);
                        } else {
                            triggerVipHint(MemberHomeFragment.this);
                        }
                    } else {
                        showToast(MemberHomeFragment.this, "身份验证已过期，请重新登录");
                        SessionCleaner.INSTANCE.clearSession();
                        ActivityLauncher.start((Context) MemberHomeFragment.this
                                .getHostActivity(), LoginActivity.class);
                    }
                } else {
                    ActivityLauncher.start((Context) MemberHomeFragment.this.getHostActivity(), LoginActivity.class);
                }
            }
        }));
        ((LinearLayout) findViewCached(R.id.ll_activity_more))
                .setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                UserPreferences.INSTANCE.setBackstage(false);
                String token = UserPreferences.INSTANCE.getToken();
                boolean judge = !(token != null && token.length() != 0);
                if (!judge) {
                    if ((new Date()).getTime() - UserPreferences.INSTANCE
                            .getUserIdGetTime()
                            <= UserPreferences.INSTANCE.getPeriodOfValidityOfUserId()) {
                        if (UserPreferences.INSTANCE.getIsVip() == 1) {
                            // This handler passes getHostContext() where the others pass the host
                            // activity.
                            ActivityLauncher
                                    .start(getHostContext(), ActivityListActivity.class);
                        } else {
                            triggerVipHint(MemberHomeFragment.this);
                        }
                    } else {
                        showToast(MemberHomeFragment.this, "身份验证已过期，请重新登录");
                        SessionCleaner.INSTANCE.clearSession();
                        ActivityLauncher.start((Context) MemberHomeFragment.this
                                .getHostActivity(), LoginActivity.class);
                    }
                } else {
                    ActivityLauncher.start((Context) MemberHomeFragment.this.getHostActivity(), LoginActivity.class);
                }
            }
        }));
        ((LinearLayout) findViewCached(R.id.ll_internal_report))
                .setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            // ll_internal_report and ll_innerReport_more both lead to InnerReportActivity, just as
            // ll_industry_report and ll_industryReport_more both lead to IndustryReportActivity.
            public final void onClick(View it) {
                UserPreferences.INSTANCE.setBackstage(false);
                String token = UserPreferences.INSTANCE.getToken();
                boolean judge = !(token != null && token.length() != 0);
                if (!judge) {
                    if ((new Date()).getTime() - UserPreferences.INSTANCE
                            .getUserIdGetTime()
                            <= UserPreferences.INSTANCE.getPeriodOfValidityOfUserId()) {
                        if (UserPreferences.INSTANCE.getIsVip() == 1) {
                            ActivityLauncher.start((Context) MemberHomeFragment.this.getHostActivity(), InnerReportActivity.class);
                        } else {
                            triggerVipHint(MemberHomeFragment.this);
                        }
                    } else {
                        showToast(MemberHomeFragment.this, "身份验证已过期，请重新登录");
                        SessionCleaner.INSTANCE.clearSession();
                        ActivityLauncher.start((Context) MemberHomeFragment.this
                                .getHostActivity(), LoginActivity.class);
                    }
                } else {
                    ActivityLauncher.start((Context) MemberHomeFragment.this.getHostActivity(), LoginActivity.class);
                }
            }
        }));
        ((LinearLayout) findViewCached(R.id.ll_industry_report))
                .setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                UserPreferences.INSTANCE.setBackstage(false);
                String token = UserPreferences.INSTANCE.getToken();
                boolean judge = !(token != null && token.length() != 0);
                if (!judge) {
                    if ((new Date()).getTime() - UserPreferences.INSTANCE
                            .getUserIdGetTime()
                            <= UserPreferences.INSTANCE.getPeriodOfValidityOfUserId()) {
                        if (UserPreferences.INSTANCE.getIsVip() == 1) {
                            ActivityLauncher.start((Context) MemberHomeFragment.this
                                    .getHostActivity(), IndustryReportActivity.class);
                        } else {
                            triggerVipHint(MemberHomeFragment.this);
                        }
                    } else {
                        showToast(MemberHomeFragment.this, "身份验证已过期，请重新登录");
                        SessionCleaner.INSTANCE.clearSession();
                        ActivityLauncher.start((Context) MemberHomeFragment.this
                                .getHostActivity(), LoginActivity.class);
                    }
                } else {
                    ActivityLauncher.start((Context) MemberHomeFragment.this.getHostActivity(), LoginActivity.class);
                }
            }
        }));
        ((LinearLayout) findViewCached(R.id.ll_company))
                .setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                UserPreferences.INSTANCE.setBackstage(false);
                String token = UserPreferences.INSTANCE.getToken();
                boolean judge = !(token != null && token.length() != 0);
                if (!judge) {
                    if ((new Date()).getTime() - UserPreferences.INSTANCE
                            .getUserIdGetTime()
                            <= UserPreferences.INSTANCE.getPeriodOfValidityOfUserId()) {
                        if (UserPreferences.INSTANCE.getIsVip() == 1) {
                            ActivityLauncher.start((Context) MemberHomeFragment.this
                                    .getHostActivity(), CompanyActivity.class);
                        } else {
                            triggerVipHint(MemberHomeFragment.this);
                        }
                    } else {
                        showToast(MemberHomeFragment.this, "身份验证已过期，请重新登录");
                        SessionCleaner.INSTANCE.clearSession();
                        ActivityLauncher.start((Context) MemberHomeFragment.this
                                .getHostActivity(), LoginActivity.class);
                    }
                } else {
                    ActivityLauncher.start((Context) MemberHomeFragment.this.getHostActivity(), LoginActivity.class);
                }
            }
        }));
        ((LinearLayout) findViewCached(R.id.ll_innerReport_more))
                .setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            // This handler and the next one leave the backstage flag unchanged before the gate,
            // unlike the handlers above.
            public final void onClick(View it) {
                String token = UserPreferences.INSTANCE.getToken();
                boolean judge = !(token != null && token.length() != 0);
                if (!judge) {
                    if ((new Date()).getTime() - UserPreferences.INSTANCE
                            .getUserIdGetTime()
                            <= UserPreferences.INSTANCE.getPeriodOfValidityOfUserId()) {
                        if (UserPreferences.INSTANCE.getIsVip() == 1) {
                            ActivityLauncher.start((Context) MemberHomeFragment.this.getHostActivity(), InnerReportActivity.class);
                        } else {
                            triggerVipHint(MemberHomeFragment.this);
                        }
                    } else {
                        showToast(MemberHomeFragment.this, "身份验证已过期，请重新登录");
                        SessionCleaner.INSTANCE.clearSession();
                        ActivityLauncher.start((Context) MemberHomeFragment.this
                                .getHostActivity(), LoginActivity.class);
                    }
                } else {
                    ActivityLauncher.start((Context) MemberHomeFragment.this.getHostActivity(), LoginActivity.class);
                }
            }
        }));
        ((LinearLayout) findViewCached(R.id.ll_industryReport_more))
                .setOnClickListener((View.OnClickListener) (new View.OnClickListener() {
            public final void onClick(View it) {
                String token = UserPreferences.INSTANCE.getToken();
                boolean judge = !(token != null && token.length() != 0);
                if (!judge) {
                    if ((new Date()).getTime() - UserPreferences.INSTANCE
                            .getUserIdGetTime()
                            <= UserPreferences.INSTANCE.getPeriodOfValidityOfUserId()) {
                        if (UserPreferences.INSTANCE.getIsVip() == 1) {
                            ActivityLauncher.start((Context) MemberHomeFragment.this
                                    .getHostActivity(), IndustryReportActivity.class);
                        } else {
                            triggerVipHint(MemberHomeFragment.this);
                        }
                    } else {
                        showToast(MemberHomeFragment.this, "身份验证已过期，请重新登录");
                        SessionCleaner.INSTANCE.clearSession();
                        ActivityLauncher.start((Context) MemberHomeFragment.this
                                .getHostActivity(), LoginActivity.class);
                    }
                } else {
                    ActivityLauncher.start((Context) MemberHomeFragment.this.getHostActivity(), LoginActivity.class);
                }
            }
        }));
    }

    /**
     * Sets up the compact internal report list. It requests page 1 of 5 items from
     * memberReport/getInnerReport/v2 with no progress dialog or success toast, shows the rows in
     * internal_list, and opens a tapped row as a PDF.
     */
    private final void initInternalReport() {
        // One adapter is shared by loadData, getDataList and the item-click handler, so taps read
        // the same rows that are shown.
        VipReportCompactListAdapter mAdapter =
                new VipReportCompactListAdapter();
        // The request is built with an empty string and then set to page 1 with 5 items per page.
        RequestInternalReport internalReport = new RequestInternalReport("");
        internalReport.setPageNo(1);
        internalReport.setPageSize(5);
        ((IRSNetListView) this.findViewCached(R.id.internal_report_list))
                .setIsShowProgressDialog(false);
        ((IRSNetListView) this.findViewCached(R.id.internal_report_list))
                .loadData("memberReport/getInnerReport/v2", internalReport,
                        mAdapter);
        ((IRSNetListView) this.findViewCached(R.id.internal_report_list))
                .setLoadOkToast(false);
        ((IRSNetListView) this.findViewCached(R.id.internal_report_list))
                .setLoadMoreAbleListener(
                        (NetListView.LoadMoreAbleListener) (new NetListView.LoadMoreAbleListener<ReturnData<MemberReport>>() {
            @Override
            public List<?> getDataList(ReturnData<MemberReport> returnData) {
                // As in InternalReportLoadMoreListener, each response overwrites the stored VIP
                // flag, with 0 when the body or its data is missing.
                MemberReport memberReport =
                        returnData != null ?
                                returnData.getData() : null;
                int vip;
                if (memberReport != null) {
                    vip = memberReport.getVip();
                } else {
                    vip = 0;
                }
                // After storing the flag, each response also attaches mAdapter to internal_list.
                // internal_list then shows the same adapter that was handed to loadData and that
                // item taps read.
                UserPreferences.INSTANCE.setIsVip(vip);
                ((MyListView) MemberHomeFragment.this.findViewCached(R.id.internal_list))
                        .setAdapter((ListAdapter)mAdapter);
                // Returns the page's inner reports. If the body, its data or the inner list is
                // null, it returns an empty list.
                MemberReport report = returnData != null ?
                        returnData.getData() : null;
                List<VipReport> inner;
                if (report != null) {
                    inner = report.getInner();
                    if (inner != null) {
                        return inner;
                    }
                    inner = CollectionsKt.emptyList();
                } else {
                    inner = CollectionsKt.emptyList();
                }
                return inner;
            }

            @Override
            public boolean isLoadMoreAble(ReturnData<MemberReport> returnData, List<?> list) {
                boolean loadMoreAble;
                // Another page is requested only after exactly 15 items; a null list or any other
                // size stops paging.
                if (list != null && list.size() == 15) {
                    loadMoreAble = true;
                } else {
                    loadMoreAble = false;
                }
                return loadMoreAble;
            }
        }));
        ((MyListView) findViewCached(R.id.internal_list))
                .setOnItemClickListener((AdapterView.OnItemClickListener)(new AdapterView.OnItemClickListener() {
            // Runs the shared gate. For a VIP, position is used directly as the adapter index,
            // since this list has no header. The report then opens in PDFActivity with its title
            // and its URL resolved by UrlResolver, then URL-decoded as UTF-8.
            public final void onItemClick(
                    AdapterView<?> parent, View view, final int position, long id) {
                // URLDecoder.decode declares UnsupportedEncodingException, so the body is wrapped
                // and any Throwable leaves through rethrow unchanged rather than wrapped.
                try {
                    UserPreferences.INSTANCE.setBackstage(false);
                    String token =
                            UserPreferences.INSTANCE.getToken();
                    boolean judge = !(token != null && token.length() != 0);
                    if (!judge) {
                        if ((new Date()).getTime() - UserPreferences
                                .INSTANCE.getUserIdGetTime()
                                <= UserPreferences.INSTANCE
                                .getPeriodOfValidityOfUserId()) {
                            if (UserPreferences.INSTANCE.getIsVip() == 1) {
                                VipReport vipReport =
                                        (VipReport) mAdapter.getItem(position);
                                Intent intent =
                                        new Intent((Context) MemberHomeFragment
                                                .this.getHostActivity(), PDFActivity.class);
                                intent.putExtra("title",
                                        vipReport.getTitle());
                                UrlResolver resolver =
                                        UrlResolver.getInstance();
                                intent.putExtra("UrlPath",
                                        URLDecoder.decode(resolver.resolve(vipReport.getReportURL()),
                                                "utf-8"));
                                MemberHomeFragment.this.getHostActivity()
                                        .startActivity(intent);
                            } else {
                                triggerVipHint(MemberHomeFragment.this);
                            }
                        } else {
                            showToast(MemberHomeFragment.this,
                                    "身份验证已过期，请重新登录");
                            SessionCleaner.INSTANCE.clearSession();
                            ActivityLauncher.start((Context) MemberHomeFragment.this
                                    .getHostActivity(), LoginActivity.class);
                        }
                    } else {
                        ActivityLauncher.start((Context) MemberHomeFragment.this
                                .getHostActivity(), LoginActivity.class);
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            // rethrows the original (possibly checked) exception unchanged
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }));
    }

    /**
     * Sets up the main list: headerView on top and industry reports from
     * memberReport/getIndustryReport/v2, requested with three empty fields. onShow and onHide wrap
     * the first page, footerView is removed, and InternalReportLoadMoreListener decides paging.
     */
    private final void initMemberReportList() {
        // The item-click handler reads it again to map a tapped row to its report.
        VipReportAdapter mAdapter = new VipReportAdapter();
        ((IRSNetListView) this.findViewCached(R.id.member_report_list))
                .setIsShowProgressDialog(false);
        ((IRSNetListView) this.findViewCached(R.id.member_report_list))
                .addHeaderView(headerView);
        ((IRSNetListView) this.findViewCached(R.id.member_report_list))
                .setOnLoadStartListener((NetListView.OnLoadStartListener) (new NetListView.OnLoadStartListener() {
            @Override
            public void onLoadStart(boolean isTheFirst) {
                try {
                    // Only the first page shows the indicator, and not while the host activity is
                    // finishing. Any exception here is printed instead of propagating.
                    if (isTheFirst && !MemberHomeFragment.this.getHostActivity().isFinishing()) {
                        MemberHomeFragment.this.onShow();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }));
        ((IRSNetListView) this.findViewCached(R.id.member_report_list))
                .setOnLoadFinishListener((NetListView.OnLoadFinishListener) (new NetListView.OnLoadFinishListener<Object>() {

            @Override
            public final void onLoadFinish(boolean isTheFirst, boolean isSuccess,
                                  Object result, Throwable error) {
                // The first flag is the first-page one, so onHide follows 500 ms after each
                // first-page load, failed or not.
                if (isTheFirst) {
                    try {
                        // Posted on the fragment's handler rather than called directly, so onHide
                        // runs 500 ms later on that handler's thread.
                        handler.postDelayed(new Runnable() {
                            public final void run() {
                                onHide();
                            }
                        }, 500L);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }));
        ((IRSNetListView) this.findViewCached(R.id.member_report_list))
                .loadData("memberReport/getIndustryReport/v2", new RequestIndustryReport(
                        "", "", ""), mAdapter);
        ((IRSNetListView) this.findViewCached(R.id.member_report_list))
                .removeFooterView(footerView);
        ((IRSNetListView) this.findViewCached(R.id.member_report_list))
                .setLoadOkToast(false);
        ((IRSNetListView) this.findViewCached(R.id.member_report_list))
                .setOnItemClickListener((AdapterView.OnItemClickListener)(new AdapterView.OnItemClickListener() {
            public final void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Same checked-exception handling as the internal list: decode's
                // UnsupportedEncodingException leaves through rethrow unchanged.
                try {
                    // position 0 is the header view
                    if (position > 0) {
                        UserPreferences.INSTANCE.setBackstage(false);
                        String token = UserPreferences.INSTANCE.getToken();
                        boolean judge = !(token != null && token.length() != 0);
                        if (!judge) {
                            if ((new Date()).getTime() - UserPreferences
                                    .INSTANCE.getUserIdGetTime()
                                    <= UserPreferences.INSTANCE.getPeriodOfValidityOfUserId()) {
                                if (UserPreferences.INSTANCE.getIsVip() == 1) {
                                    // The adapter index is position - 1 because of the header. An
                                    // index equal to the list size is a row past the last report
                                    // and is ignored: with 10 reports, position 11 gives index 10
                                    // and does nothing.
                                    if (mAdapter.getList().size() != position - 1) {
                                        VipReport vipReport =
                                                (VipReport) mAdapter.getItem(
                                                        position - 1);
                                        Intent intent =
                                                new Intent((Context) MemberHomeFragment.this.getHostActivity(),
                                                        PDFActivity.class);
                                        // The internal list titles the PDF screen with getTitle,
                                        // but this list uses getReportName.
                                        intent.putExtra("title",
                                                vipReport.getReportName());
                                        UrlResolver resolver =
                                                UrlResolver.getInstance();
                                        intent.putExtra("UrlPath",
                                                URLDecoder.decode(
                                                        resolver.resolve(
                                                                vipReport.getReportURL()),
                                                        "utf-8"));
                                        MemberHomeFragment.this.getHostActivity()
                                                .startActivity(intent);
                                    }
                                } else {
                                    triggerVipHint(MemberHomeFragment.this);
                                }
                            } else {
                                showToast(MemberHomeFragment.this,
                                        "身份验证已过期，请重新登录");
                                SessionCleaner.INSTANCE.clearSession();
                                ActivityLauncher.start((Context) MemberHomeFragment.this
                                        .getHostActivity(), LoginActivity.class);
                            }
                        } else {
                            ActivityLauncher.start((Context) MemberHomeFragment.this
                                    .getHostActivity(), LoginActivity.class);
                        }
                    }
                } catch (Throwable thrown) {
                    throw rethrow(thrown);
                }
            }

            // rethrows the original (possibly checked) exception unchanged
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
            }
        }));
        ((IRSNetListView) this.findViewCached(R.id.member_report_list))
                .setLoadMoreAbleListener(
                        new InternalReportLoadMoreListener());

        ((IRSNetListView) this.findViewCached(R.id.member_report_list))
                .getNetErrorView().setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
            // Retry on the list's error view reloads the report list and the recent-activity data.
            // The industry maps and enterprise reports are not requested again.
            public final void onClick(View it) {
                ((IRSNetListView) MemberHomeFragment.this
                        .findViewCached(R.id.member_report_list)).reload();
                // Read through the static accessor; it is null only if onCreate has not run.
                MemberFragmentPresenter presenter = MemberHomeFragment.getPresenter(MemberHomeFragment.this);
                if (presenter != null) {
                    presenter.loadRecent();
                }
            }
        }));
    }

    /**
     * An empty activity list hides the banner, its title row, the separator line and the
     * headline.
     */
    @Override
    public void showRecent(ReturnRecent returnRecent) {
        if (returnRecent.getList().isEmpty()) {
            ((MemberBanners) findViewCached(R.id.banner_activity))
                    .setVisibility(View.GONE);
            ((RelativeLayout) findViewCached(R.id.recent_title))
                    .setVisibility(View.GONE);
            findViewCached(R.id.industry_line).setVisibility(View.GONE);
            ((TextView) findViewCached(R.id.top_title)).setVisibility(View.GONE);
        } else {
            ((TextView) findViewCached(R.id.top_title)).setVisibility(View.VISIBLE);
            // The non-empty branch restores the four views the empty branch hides, so a later
            // non-empty delivery shows them again.
            findViewCached(R.id.industry_line).setVisibility(View.VISIBLE);
            ((RelativeLayout) findViewCached(R.id.recent_title))
                    .setVisibility(View.VISIBLE);
            ((MemberBanners) findViewCached(R.id.banner_activity))
                    .setVisibility(View.VISIBLE);
            ((MemberBanners) findViewCached(R.id.banner_activity))
                    .reset();
            // The banner is reset and then given this delivery's items, which
            // ActivityBannerViewFactory builds; this runs on every non-empty delivery.
            MemberBanners banners = (MemberBanners) findViewCached(R.id.banner_activity);
            if (banners != null) {
                banners.setItems(
                                new ActivityBannerViewFactory(),
                        returnRecent.getList());
            }
        }

        // The headline is filled from getRecent() in both branches. An activity id of 0 hides the
        // title again even when the list is non-empty, but the texts are still set.
        Recent recent = returnRecent.getRecent();
        if (recent.getActivityId() == 0) {
            ((TextView) findViewCached(R.id.top_title)).setVisibility(View.GONE);
        }

        ((TextView) findViewCached(R.id.top_title))
                .setText(recent.getTheme());
        ((TextView) findViewCached(R.id.top_address))
                .setText(recent.getAddress());
        ((TextView) findViewCached(R.id.top_times))
                .setText(recent.getStartDatetime());
        // member_default is passed for both drawable arguments of the base fragment's image
        // loader. A headline tap is then handed to RecentClickListener with this delivery's
        // Recent.
        hostImageLoader.displayImage((ImageView) findViewCached(R.id.recent_images),
                returnRecent.getRecent().getImgUrl(),
                R.drawable.member_default,
                R.drawable.member_default);
        ((ConstraintLayout) findViewCached(R.id.cl_headline))
                .setOnClickListener(new RecentClickListener(recent, this, returnRecent));
    }

    /**
     * Each delivery resets the enterprise banner and hands it the full list, which
     * EnterpriseReportBannerFactory builds.
     */
    @Override
    public void showEnterpriseReports(List<EnterpriseReport> reportList) {
        ((MemberReportBanners) this.findViewCached(R.id.banner_Report)).reset();
        ((MemberReportBanners) this.findViewCached(R.id.banner_Report))
                .setItems(new EnterpriseReportBannerFactory(), reportList);
    }

    @Override
    public void showIndustryMaps(List<IndustryMap> industryList) {
        // Replaces the gallery list with one URL per map, in the order given. Three maps delivered
        // after an earlier five leave exactly three URLs. The size check only skips clearing a
        // list that is already empty.
        if (this.industryUrls.size() != 0) {
            this.industryUrls.clear();
        }
        Iterator<IndustryMap> iterator = industryList.iterator();
        while (iterator.hasNext()) {
            IndustryMap industryMap = iterator.next();
            this.industryUrls.add(industryMap.getUrl());
        }
    }

    /**
     * Shows the VIP prompt from dialog_vip_hint_layout. The membership name inside the message is
     * highlighted in green through SignUtils.highlightText, and the custom view is set on the
     * created dialog before it is shown.
     */
    private final void showVipHint() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(
                this.getHostActivity(), 1);

        View dialogView = View.inflate(this.getHostActivity(),
                R.layout.dialog_vip_hint_layout,
                null);
        TextView tipView = (TextView) dialogView.findViewById(R.id.tips);
        String content = "您还不是示例尊享会员，请用以下联系方式咨询相关会员开通业务。";
        SignUtils.highlightText(tipView, content, "示例尊享会员", Color.parseColor("#69c72b"));
        AlertDialog alertDialog = dialog.create();
        alertDialog.setView(dialogView);
        alertDialog.show();
    }

    /**
     * Looks up a view by id under getView() once and caches it. Before the view exists it returns
     * null and caches nothing. A lookup that finds nothing stores null, which the next call treats
     * as a miss and searches again.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy, so the cache is emptied here. After a
        // new onCreateView, every id is looked up afresh.
        this.clearViewCache();
    }

    /**
     * Static bridges for code that holds only a fragment reference. RecentClickListener calls
     * triggerVipHint and showToast, and the retry tap reads the presenter through getPresenter.
     */
    public static final MemberFragmentPresenter getPresenter(
            MemberHomeFragment fragment) {
        return fragment.memberPresenter;
    }

    public static final Handler getHandler(MemberHomeFragment fragment) {
        return fragment.handler;
    }

    public static final void triggerVipHint(MemberHomeFragment fragment) {
        fragment.showVipHint();
    }

    public static final void showToast(MemberHomeFragment fragment, String message) {
        fragment.showMessage(message);
    }

}
