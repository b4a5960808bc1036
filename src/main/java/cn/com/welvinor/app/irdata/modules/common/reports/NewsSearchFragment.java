/*
 * Runs a news search against the "global/findAndReport/Search" endpoint and opens a tapped result
 * in NewsViewActivity. The adapter is rebuilt in each onCreateView, the footer layout is set in
 * onViewCreated, and search starts the load and installs the item click handler. The handler skips
 * the footer row and reads the tapped item from the adapter. It then passes the item's URL, image,
 * title, summary and id to the activity as string extras.
 */
package cn.com.welvinor.app.irdata.modules.common.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import cn.com.welvinor.app.irdata.Base.BaseFragment;
import cn.com.welvinor.app.irdata.Base.IRSNetListView;
import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.discover.NewsViewActivity;
import cn.com.welvinor.app.irdata.modules.discover.adapters.ReportOrNewsListAdapter;
import cn.com.welvinor.app.irdata.modules.requestparams.SearchRequestParam;
import cn.com.welvinor.app.irdata.modules.returnparams.ReportOrNews;


import java.util.HashMap;
import java.util.List;

public final class NewsSearchFragment extends BaseFragment {
    private ReportOrNewsListAdapter newsAdapter;
    private HashMap viewCache;

    /**
     * Returns null until onCreateView has run, which is why the click handler checks it.
     */
    public final ReportOrNewsListAdapter getAdapter() {
        return this.newsAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Created here rather than in onCreate, so each recreated view gets a new, empty adapter.
        this.newsAdapter = new ReportOrNewsListAdapter();
        return layoutInflater != null ? layoutInflater.inflate(R.layout.fragment_vip_search_result, viewGroup, false) : null;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        ((IRSNetListView) findViewCached(R.id.net_listView)).setFooterLayout(getActivity(), R.layout.list_footer_layout);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    /**
     * Call this only while the view exists, since findViewCached returns null otherwise.
     */
    public void search(String channel, String keyword) {
        ((IRSNetListView) findViewCached(R.id.net_listView)).loadData("global/findAndReport/Search", new SearchRequestParam(channel, keyword), this.newsAdapter);
        ((IRSNetListView) findViewCached(R.id.net_listView)).setLoadOkToast(false);
        ((IRSNetListView) findViewCached(R.id.net_listView)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                ReportOrNewsListAdapter adapter = NewsSearchFragment.this.getAdapter();
                if (adapter != null) {
                    List<ReportOrNews> list = adapter.getList();
                    // the footer row comes right after the last item
                    if (list != null && list.size() == position) {
                        // With 15 items loaded, positions 0 to 14 open an item and position 15
                        // returns here.
                        return;
                    }
                }
                ReportOrNewsListAdapter currentAdapter = NewsSearchFragment.this.getAdapter();
                ReportOrNews item;
                if (currentAdapter != null) {
                    // Passed the raw list position; the footer case has already returned above.
                    item = currentAdapter.getItem(position);
                } else {
                    item = null;
                }
                Intent intent = new Intent(NewsSearchFragment.this.getActivity(), NewsViewActivity.class);
                // The query parameters are appended to the URL as is. If no item was found, string
                // concatenation turns each missing value here and below into the text "null".
                intent.putExtra("urlTag", "" + (item != null ? item.getUrl() : null) + "?deviceType=mobile&hiddenbottom=1");
                // A fixed title string; the report screen passes a different one.
                intent.putExtra("titleTag", "\u8d44\u8baf");
                intent.putExtra("imageURL", "" + (item != null ? item.getPic() : null));
                intent.putExtra("contentTitle", "" + (item != null ? item.getSTitle() : null));
                intent.putExtra("contentTag", "" + (item != null ? item.getShortcontent() : null));
                // The id is boxed before concatenation so that the null case also becomes text; a
                // found item gives its id as decimal text, so 42 becomes "42".
                intent.putExtra("newsID", "" + (item != null ? Integer.valueOf(item.getLucId()) : null));
                intent.putExtra("targetType", 2);
                NewsSearchFragment.this.startActivity(intent);
            }
        });
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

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
}
