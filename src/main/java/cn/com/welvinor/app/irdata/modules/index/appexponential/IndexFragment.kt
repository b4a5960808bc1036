/*
 * Hosts three index pages in a ViewPager with a TabLayout, and routes the shared search field to
 * the search screen that matches the selected tab. onCreate builds the child fragments in a fixed
 * order (app, PC, video). Each open*Search method relies on that order: it casts the fragment at
 * its index to IndexDataSource and copies that page's time list and current selections into a
 * Bundle for the search activity. onCreateView starts the loading state with onShow, and
 * onViewCreated ends it with onHide after 2.5 seconds.
 */
package cn.com.welvinor.app.irdata.modules.index.appexponential

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RelativeLayout
import cn.com.welvinor.app.irdata.Base.BaseFragment
import cn.com.welvinor.app.irdata.R
import cn.com.welvinor.app.irdata.modules.discover.adapters.TabFragmentAdapter
import cn.com.welvinor.app.irdata.modules.index.AppSearchActivity
import cn.com.welvinor.app.irdata.modules.index.MoliVideoSearchActivity
import cn.com.welvinor.app.irdata.modules.index.PCSearchActivity
import cn.com.welvinor.app.irdata.modules.index.view.IndexDataSource
import cn.com.welvinor.app.irdata.session.UserPreferences

class IndexFragment : BaseFragment() {

    /**
     * Created in onCreate and read with !! afterwards, so onViewCreated and the search methods
     * assume onCreate has run. Positions 0, 1 and 2 must match tabTitles and the indexes used by
     * the search methods.
     */
    private var fragments: ArrayList<Fragment>? = null

    /**
     * Matched to fragments by position, so both lists must keep the same order and length.
     */
    private val tabTitles = arrayListOf("APP指数", "PC指数", "影视指数")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        fragments = ArrayList()
        fragments?.add(AppExponentialFragment())
        fragments?.add(PcIndexFragment())
        fragments?.add(VideoIndexFragment())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // onShow runs before the layout is inflated. Its matching onHide is in the delayed task at
        // the end of onViewCreated.
        onShow()
        return inflater?.inflate(R.layout.index_fragment_layout, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The hint stays visible until the close button below sets isCloseIndexHint to true. Once
        // it is set, the hint is no longer shown on later views.
        if (!UserPreferences.INSTANCE.isCloseIndexHint)
            view<RelativeLayout>(R.id.rl_index_hint).visibility = View.VISIBLE
        val tabFragmentAdapter = TabFragmentAdapter(childFragmentManager, fragments!!, tabTitles)
        // With three pages, a limit of 2 keeps every page alive, so pages that are off screen keep
        // the selections that the search methods read.
        view<ViewPager>(R.id.index_view_Pager).offscreenPageLimit = 2
        view<ViewPager>(R.id.index_view_Pager).adapter = tabFragmentAdapter
        view<TabLayout>(R.id.indexTab_layout).setupWithViewPager(view<ViewPager>(R.id.index_view_Pager))

        // Starts with app search, which matches the first tab before any tab selection is
        // reported.
        view<EditText>(R.id.tv_search).setOnClickListener { openAppSearch() }

        view<RelativeLayout>(R.id.close_hint).setOnClickListener {
            UserPreferences.INSTANCE.isCloseIndexHint = true
            view<RelativeLayout>(R.id.rl_index_hint).visibility = View.GONE
        }
        // Each selection replaces the search field's click listener, so a search always opens the
        // screen for the current tab. Reselecting or unselecting a tab changes nothing.
        view<TabLayout>(R.id.indexTab_layout).setOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {

                // position is null only when tab is null. No branch then matches, and the previous
                // click listener stays.
                val position = tab?.position
                if (position == 0) {
                    view<EditText>(R.id.tv_search).setOnClickListener { openAppSearch() }
                } else if (position == 1) {
                    view<EditText>(R.id.tv_search).setOnClickListener { openPcSearch() }
                } else if (position == 2) {
                    view<EditText>(R.id.tv_search).setOnClickListener { openMoliVideoSearch() }
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

        })

        // After 2.5 seconds the loading state from onShow is cleared and the index page is made
        // visible (the page of this view, which the fragment may have dropped by then).
        Handler().postDelayed({
            onHide()
            view.findViewById<LinearLayout>(R.id.index_page).visibility = View.VISIBLE
        }, 2500)

    }

    /*****
     * App指数搜索
     */
    fun openAppSearch() {

        // The fragment at index 0 must implement IndexDataSource, or this cast throws
        // ClassCastException.
        val appExponentialFragment = fragments!![0] as IndexDataSource
        val times = appExponentialFragment.classList
        val time = appExponentialFragment.primaryClass
        val type = appExponentialFragment.secondaryClass

        val intent = Intent(activity, AppSearchActivity::class.java)
        val bundle = Bundle()
        // The keys "times", "time" and "type" are wrapped under the "app" extra, so the search
        // activity has to read the Bundle with these same keys.
        bundle.putParcelableArrayList("times", times)
        bundle.putParcelable("time", time)
        bundle.putParcelable("type", type)

        intent.putExtra("app", bundle)
        startActivity(intent)
        UserPreferences.INSTANCE.isBackstage = false
    }

    /*****
     * pc指数搜
     */
    fun openPcSearch() {
        val pcIndexFragment = fragments!![1] as IndexDataSource
        val times = pcIndexFragment.classList
        val time = pcIndexFragment.primaryClass
        val type = pcIndexFragment.secondaryClass

        val intent = Intent(activity, PCSearchActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelableArrayList("times", times)
        bundle.putParcelable("time", time)
        bundle.putParcelable("type", type)

        intent.putExtra("pc", bundle)
        startActivity(intent)
        UserPreferences.INSTANCE.isBackstage = false
    }

    /*****
     * 魔力影视搜索
     */
    fun openMoliVideoSearch() {
        // The video page supplies four values: the secondary class is sent as platformType, and
        // the extra tertiaryClass is sent as molivideoType.
        val videoFragment = fragments!![2] as IndexDataSource
        val times = videoFragment.classList
        val time = videoFragment.primaryClass
        val platform = videoFragment.secondaryClass
        val moliVideo = videoFragment.tertiaryClass

        val intent = Intent(activity, MoliVideoSearchActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelableArrayList("times", times)
        bundle.putParcelable("time", time)
        bundle.putParcelable("platformType", platform)
        bundle.putParcelable("molivideoType", moliVideo)

        intent.putExtra("moliVideo", bundle)
        startActivity(intent)
        UserPreferences.INSTANCE.isBackstage = false

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
