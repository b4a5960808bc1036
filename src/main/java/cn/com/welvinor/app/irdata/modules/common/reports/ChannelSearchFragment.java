/*
 * Shows a list of placeholder search rows in a fragment's net list view. The adapter is built in
 * onCreate and the layout is inflated in onCreateView. Once the view exists, the list footer is
 * set, and search fills the adapter and binds it to the list. Views are looked up through
 * findViewCached, which keeps found views in a map until onDestroyView clears it.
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
import cn.com.welvinor.app.irdata.modules.discover.adapters.BusinessListAdapter;

import java.util.ArrayList;
import java.util.HashMap;

public final class ChannelSearchFragment extends BaseFragment {
    /**
     * Created in onCreate, so it exists before any view does; search still checks it for null.
     */
    private BusinessListAdapter resultAdapter;
    private HashMap viewCache;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.resultAdapter = new BusinessListAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater != null ? layoutInflater.inflate(R.layout.fragment_vip_search_result, viewGroup, false) : null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        ((IRSNetListView) findViewCached(R.id.net_listView)).setFooterLayout(getActivity(), R.layout.list_footer_layout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cached views belong to the destroyed hierarchy, so clearing them lets a recreated view
        // be looked up fresh.
        clearViewCache();
    }

    /**
     * Call this only while the view exists, since findViewCached returns null without one.
     */
    public void search(String channel, String keyword) {
        // ten empty placeholder rows
        ArrayList list = ListUtils.arrayListOf(new String[]{"", "", "", "", "", "", "", "", "", ""});
        if (this.resultAdapter != null) {
            this.resultAdapter.setList2(list);
        }
        ((IRSNetListView) findViewCached(R.id.net_listView)).setAdapter(this.resultAdapter);
        if (this.resultAdapter != null) {
            this.resultAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Builds the map on first use and stores each found view under its id. A null lookup result is
     * stored too, but it is looked up again next time because get returns null for it.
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
