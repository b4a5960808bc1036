/*
 * Runs a paged company search against the "company/list" endpoint and shows the results in a net
 * list view. search resets the list's footer, starts the load with the keyword and installs a
 * listener. The list uses that listener to pull each page's company list out of the response and
 * to decide whether another page follows. While it extracts a page, the listener also stores the
 * response's VIP flag in UserPreferences. One footer view, inflated in onCreate, is reused across
 * searches and is added only when a short page arrives.
 */
package cn.com.welvinor.app.irdata.modules.common.reports;

import app.util.ListUtils;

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

public final class CompanySearchFragment extends BaseFragment {
    /**
     * Inflated once without a parent, so the same view can be added to and removed from the list
     * repeatedly.
     */
    private View footerView;
    private CompanyListAdapter companyAdapter;
    private HashMap viewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.companyAdapter = new CompanyListAdapter();
        this.footerView = View.inflate(getActivity(), R.layout.list_footer_layout, null);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater != null ? layoutInflater.inflate(R.layout.fragment_vip_search_result, null) : null;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Removes any footer left by an earlier search's final page before loading. findViewCached
     * must find the list, so call this only while the view exists.
     */
    public void search(String keyword) {
        ((IRSNetListView) findViewCached(R.id.net_listView)).setLoadOkToast(false);
        ((IRSNetListView) findViewCached(R.id.net_listView)).removeFooterView(this.footerView);
        ((IRSNetListView) findViewCached(R.id.net_listView)).loadData("company/list", new RequestCompanyType(keyword, ""), this.companyAdapter);
        ((IRSNetListView) findViewCached(R.id.net_listView)).setLoadMoreAbleListener(new NetListView.LoadMoreAbleListener<ReturnData<ReturnCompany>>() {
            @Override
            public List<?> getDataList(ReturnData<ReturnCompany> data) {
                UserPreferences preferences = UserPreferences.INSTANCE;
                ReturnCompany company;
                int vip;
                // A missing response or payload stores 0 as the VIP value.
                if (data != null && (company = data.getData()) != null) {
                    vip = company.getVip();
                } else {
                    vip = 0;
                }
                preferences.setIsVip(vip);
                if (data != null) {
                    ReturnCompany result = data.getData();
                    if (result != null) {
                        List<CompanyInfo> companyList = result.getCompanyList();
                        if (companyList != null) {
                            return companyList;
                        }
                    }
                }
                // Falls back to an empty list when the response, the payload or the company list
                // is null.
                return ListUtils.emptyList();
            }

            @Override
            public boolean isLoadMoreAble(ReturnData<ReturnCompany> data, List<?> list) {
                if (list != null) {
                    // a page holds 15 companies; a shorter page is the last one
                    if (list.size() < 15) {
                        ((IRSNetListView) CompanySearchFragment.this.findViewCached(R.id.net_listView)).addFooterView(CompanySearchFragment.this.footerView);
                    }
                    // For example, 15 items returns true and adds no footer, 9 items adds the
                    // footer and returns false, and a null list returns false without a footer.
                    return list.size() == 15;
                }
                return false;
            }
        });
    }

    /**
     * Keeps views by id in a lazily built map and returns null while getView is null. A null
     * lookup result is stored, yet it is retried on the next call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = getView();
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
}
