/*
 * Home screen fragment that shows its child fragments as pages of a ViewPager. onCreate builds the
 * page list holding one NewsFragment. onViewCreated passes that list and the two tab titles to
 * TabFragmentAdapter through the child fragment manager. Views are found through a cache tied to
 * getView, which onDestroyView clears so a rebuilt layout is searched afresh.
 */
package cn.com.welvinor.app.irdata.modules.discover.homepage;

import kotlin.collections.CollectionsKt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.com.welvinor.app.irdata.Base.BaseFragment;
import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.discover.adapters.TabFragmentAdapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 首页
 */

public final class HomepageFragment extends BaseFragment {

    /**
     * Tab titles handed to the adapter together with fragments.
     */
    private final ArrayList<String> titles;

    private final String[] titleArray;

    private ArrayList<Fragment> fragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // A new list is made on every onCreate, so pages are not carried over from an earlier
        // instance.
        fragments = new ArrayList<>();

        NewsFragment newsFragment = new NewsFragment();
        if (fragments != null) {
            fragments.add(newsFragment);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (inflater != null) {
            // Inflated with a null parent, so layout parameters on the XML root are not applied.
            return inflater.inflate(R.layout.fragment_homepage, null);
        }
        return null;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The child fragment manager keeps the pages nested in this fragment's lifecycle.
        FragmentManager fragmentManager = getChildFragmentManager();
        if (fragments == null) {
            throw new NullPointerException();
        }
        TabFragmentAdapter adapter = new TabFragmentAdapter(fragmentManager, fragments, titles);
        ((ViewPager) findCachedView(R.id.homepage_viewPage)).setAdapter(adapter);
        ((ViewPager) findCachedView(R.id.homepage_viewPage)).setOffscreenPageLimit(3);
    }


    private HashMap viewCache;

    /**
     * 按id查找View并缓存结果，根View尚未创建时返回null
     */
    public View findCachedView(int viewId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(viewId);
        if (view == null) {
            // Before onCreateView returns, or after the view is destroyed, this yields null and
            // caches nothing.
            View root = this.getView();
            if (root != null) {
                view = root.findViewById(viewId);
                this.viewCache.put(viewId, view);
            } else {
                view = null;
            }
        }

        return view;
    }

    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Clearing here stops views from a destroyed layout being returned after the view is
     * recreated.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViewCache();
    }

    public HomepageFragment() {
        this.titles = CollectionsKt.arrayListOf("星河商业评论", "互联网动态");
        this.titleArray = new String[]{"星河商业评论", "互联网动态"};
    }
}
