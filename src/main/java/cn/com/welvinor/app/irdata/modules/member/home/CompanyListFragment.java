/*
 * Lists companies for one "speedwayId" taken from the fragment arguments, paging them from the
 * "company/list" endpoint into a net list view. A footer view inflated in onCreate is removed
 * before loading and added back once a page comes in short, marking the end of the list. Each
 * response also updates the stored VIP flag. Views are reached through an id cache that is cleared
 * in onDestroyView, so a recreated view is searched afresh.
 */
package cn.com.welvinor.app.irdata.modules.member.home;

import kotlin.collections.CollectionsKt;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.welvinor.app.irdata.Base.BaseFragment;
import cn.com.welvinor.app.irdata.Base.IRSNetListView;
import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.member.adapters.CompanyListAdapter;
import cn.com.welvinor.app.irdata.modules.requestparams.RequestCompanyType;
import cn.com.welvinor.app.irdata.modules.returnparams.CompanyInfo;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnCompany;
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData;
import cn.com.welvinor.app.irdata.session.UserPreferences;

import com.common.android.widget.netlist.NetListView;

import java.util.HashMap;
import java.util.List;

public final class CompanyListFragment extends BaseFragment {
    private HashMap viewCache;
    private CompanyListAdapter adapter;
    private View footerView;

    /**
     * Static accessor used by the anonymous listener to reach the footer.
     */
    public static final View getFooterView(CompanyListFragment fragment) {
        return fragment.footerView;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Inflated once per fragment instance and without a parent, so the same footer can be
        // added to and removed from the list across view recreations.
        footerView = View.inflate(getActivity(), cn.com.welvinor.app.irdata.R.layout.list_footer_layout, null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle bundle) {
        // Inflated without a parent; returns null when no inflater is given.
        return inflater != null ? inflater.inflate(cn.com.welvinor.app.irdata.R.layout.fragment_company, null) : null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        this.adapter = new CompanyListAdapter();
        // The fragment must have been given arguments; a missing "speedwayId" entry yields null.
        String speedwayId = getArguments().getString("speedwayId");
        ((IRSNetListView) findCachedView(R.id.company_list)).setLoadOkToast(false);
        ((IRSNetListView) findCachedView(R.id.company_list)).removeFooterView(this.footerView);
        ((IRSNetListView) findCachedView(R.id.company_list)).loadData("company/list", new RequestCompanyType("", speedwayId), this.adapter);
        ((IRSNetListView) findCachedView(R.id.company_list)).setLoadMoreAbleListener(new NetListView.LoadMoreAbleListener<ReturnData<ReturnCompany>>() {
            @Override
            public boolean isLoadMoreAble(ReturnData<ReturnCompany> data, List<?> list) {
                boolean loadMoreAble;
                if (list != null) {
                    // a short page is the last one, so show the footer
                    if (list.size() < 15) {
                        ((IRSNetListView) CompanyListFragment.this.findCachedView(R.id.company_list)).addFooterView(CompanyListFragment.getFooterView(CompanyListFragment.this));
                    }
                    if (list.size() == 15) {
                        loadMoreAble = true;
                    } else {
                        loadMoreAble = false;
                    }
                } else {
                    loadMoreAble = false;
                }
                return loadMoreAble;
            }

            @Override
            public List<?> getDataList(ReturnData<ReturnCompany> data) {
                // The VIP flag is overwritten on every page; a missing response or payload sets it
                // to 0.
                UserPreferences.INSTANCE.setIsVip((data != null) && (data.getData() != null) ? data.getData().getVip() : 0);
                if (data != null) {
                    ReturnCompany returnCompany = data.getData();
                    if (returnCompany != null) {
                        List<CompanyInfo> companyList = returnCompany.getCompanyList();
                        if (companyList != null) {
                            return companyList;
                        }
                    }
                }
                // An empty list rather than null when the response, payload or company list is
                // missing.
                return CollectionsKt.emptyList();
            }
        });
    }

    /**
     * Returns null without caching while the fragment has no view, e.g. before onCreateView or
     * after onDestroyView; otherwise caches the lookup per id.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View cachedView = (View) this.viewCache.get(Integer.valueOf(id));
        View view = cachedView;
        if (cachedView == null) {
            cachedView = getView();
            view = null;
            if (cachedView != null) {
                view = cachedView.findViewById(id);
                this.viewCache.put(Integer.valueOf(id), view);
            }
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
        // Clearing after the view is destroyed makes lookups on a recreated view search the new
        // hierarchy instead of returning views from the old one.
        clearViewCache();
    }
}
