/*
 * Runs a report search against the "global/findAndReportPage/Search" endpoint and opens a tapped
 * result in WebViewActivity. It follows the same lifecycle as the news search: the adapter is
 * built in onCreateView, the footer is set in onViewCreated, and search starts the load and sets
 * the click handler. The handler builds the page URL according to the item's isfree field. For 0
 * it decodes the query before adding the mobile parameter; otherwise it appends the parameter to
 * the raw URL. Any throwable in the handler, including the decoder's checked exception, is
 * rethrown unchanged.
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
import cn.com.welvinor.app.irdata.modules.discover.WebViewActivity;
import cn.com.welvinor.app.irdata.modules.discover.adapters.ReportSummaryListAdapter;
import cn.com.welvinor.app.irdata.modules.requestparams.SearchRequestParam;
import cn.com.welvinor.app.irdata.modules.returnparams.ReportOrNews;


import kotlin.text.StringsKt;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.List;

public final class ReportSearchFragment extends BaseFragment {
    private ReportSummaryListAdapter reportAdapter;
    private HashMap viewCache;

    /**
     * Null until onCreateView runs, which is why the click handler checks for that.
     */
    public final ReportSummaryListAdapter getAdapter() {
        return this.reportAdapter;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // A new adapter is made on each view creation, so a recreated view starts empty.
        this.reportAdapter = new ReportSummaryListAdapter();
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
        ((IRSNetListView) findViewCached(R.id.net_listView)).loadData("global/findAndReportPage/Search", new SearchRequestParam(channel, keyword), this.reportAdapter);
        ((IRSNetListView) findViewCached(R.id.net_listView)).setLoadOkToast(false);
        ((IRSNetListView) findViewCached(R.id.net_listView)).setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                // The try spans the whole handler because URLDecoder.decode declares the checked
                // UnsupportedEncodingException, which onItemClick cannot declare.
                try {
                    ReportSummaryListAdapter adapter = ReportSearchFragment.this.getAdapter();
                    if (adapter != null) {
                        List<ReportOrNews> list = adapter.getList();
                        // the footer row comes right after the last item
                        if (list != null && list.size() == position) {
                            // For example, with 10 reports loaded, position 10 is the footer and
                            // nothing opens.
                            return;
                        }
                    }
                    ReportSummaryListAdapter currentAdapter = ReportSearchFragment.this.getAdapter();
                    ReportOrNews item;
                    if (currentAdapter != null) {
                        item = currentAdapter.getItem(position);
                    } else {
                        item = null;
                    }
                    Intent intent = new Intent(ReportSearchFragment.this.getActivity(), WebViewActivity.class);
                    if (item != null && item.getIsfree() == 0) {
                        // free reports: keep the path, decode the query part
                        String url = item.getUrl();
                        // For example, "r/1?k%3Dv" becomes "r/1?k=v&deviceType=mobile". Kotlin's
                        // substringBefore and substringAfter return the third argument when there
                        // is no "?", so a URL "a" without one gives "a?a&deviceType=mobile".
                        String urlPath = url != null ? StringsKt.substringBefore(url, "?", url) : null;
                        String fullUrl = item.getUrl();
                        intent.putExtra("urlTag",
                                urlPath + "?"
                                + URLDecoder.decode(fullUrl != null ? StringsKt.substringAfter(fullUrl, "?", fullUrl) : null, "UTF-8")
                                + "&deviceType=mobile");
                    } else {
                        // Used for items whose isfree is not 0 and when no item was found; the
                        // latter gives "null?deviceType=mobile".
                        intent.putExtra("urlTag", "" + (item != null ? item.getUrl() : null) + "?deviceType=mobile");
                    }
                    // A fixed title string, distinct from the one the news screen passes.
                    intent.putExtra("titleTag", "\u62a5\u544a");
                    intent.putExtra("contentTag", "" + (item != null ? item.getShortcontent() : null));
                    intent.putExtra("contentTitle", "" + (item != null ? item.getSTitle() : null));
                    intent.putExtra("imageURL", "" + (item != null ? item.getPic() : null));
                    ReportSearchFragment.this.startActivity(intent);
                } catch (Throwable thrown) {
                    // rethrow itself throws the original throwable, so this throw never completes
                    // normally; its return type only satisfies the throw syntax.
                    throw rethrow(thrown);
                }
            }

            // rethrows without wrapping checked exceptions
            private <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
                throw (T) thrown;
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
