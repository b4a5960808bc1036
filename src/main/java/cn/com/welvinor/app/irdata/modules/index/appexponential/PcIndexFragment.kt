/*
 * Shows a paged list of PC index rows, filtered by category, time period and measure, and opens a
 * signed detail page when a row is tapped. onViewCreated asks IndexPresenter to loadClassesAndPc.
 * The presenter's callbacks showClasses and showTimeList fill appList and timeList, and
 * showTimeList then makes the first load and builds three filter menus. A menu pick updates
 * classId, timeId and timeName, or indexType and typeName, and then calls refreshData, which
 * reloads the list with the loading indicators bound. The IndexDataSource getters expose timeList
 * and the current time and measure, which IndexFragment passes to the search screen.
 */
package cn.com.welvinor.app.irdata.modules.index.appexponential

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import cn.com.welvinor.app.irdata.Base.BaseFragment
import cn.com.welvinor.app.irdata.Base.IRSNetListView
import cn.com.welvinor.app.irdata.R
import cn.com.welvinor.app.irdata.modules.common.widget.expandmenu.ExpandMenuBuilder
import cn.com.welvinor.app.irdata.modules.common.widget.expandmenu.ExpandMenuView
import cn.com.welvinor.app.irdata.modules.discover.WebViewActivity
import cn.com.welvinor.app.irdata.modules.index.adapter.IndexListAdapter
import cn.com.welvinor.app.irdata.modules.index.api.IndexApi
import cn.com.welvinor.app.irdata.modules.index.presenter.IndexPresenter
import cn.com.welvinor.app.irdata.modules.index.view.IndexDataSource
import cn.com.welvinor.app.irdata.modules.index.view.IndexView
import cn.com.welvinor.app.irdata.modules.requestparams.RequestIndex
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnClasses
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnTimeList
import cn.com.welvinor.app.irdata.session.UserPreferences
import cn.com.welvinor.app.irdata.util.SignUtils
import com.c.a.app.AppInfo
import com.common.android.widget.netlist.NetListViewCallbacks
import java.util.Date

class PcIndexFragment : BaseFragment(), IndexDataSource, IndexView {

    private var indexPresenter: IndexPresenter? = null
    private var adapter: IndexListAdapter? = null

    /**
     * showClasses fills this list with an "all" entry first, which has an empty id, followed by
     * each class from the server. It stays empty when the server returns none.
     */
    private val appList = ArrayList<ReturnClasses>() //所有app分类
    private val timeList = ArrayList<ReturnClasses>()  //所有时间段
    private val indexList = ArrayList<ReturnClasses>()  //指数分类
    /**
     * Empty at the start, and the "all" entry's id is also empty, so choosing "all" sends the same
     * value as the first load.
     */
    private var classId: String = ""
    /**
     * Set from the first time entry in showTimeList, then changed by the time menu.
     */
    private var timeId: String = ""
    private var timeName: String = ""
    /**
     * indexType and typeName start as the first entry of indexList ("10", daily coverage) and must
     * be changed together, because secondaryClass reports both.
     */
    private var indexType = "10"
    private var typeName: String = "日均覆盖人数(万)"
    private var defaultTimeType: String = ""
    /**
     * Used only to post the delayed hide of the loading layout after a refresh finishes.
     */
    private val handler = Handler()

    /**
     * Returns the live timeList rather than a copy, so callers see entries added after the call.
     */
    override fun getClassList(): ArrayList<ReturnClasses> = timeList

    /**
     * Built fresh on each call from the current fields. Before showTimeList runs, both the name
     * and the id are empty strings.
     */
    override fun getPrimaryClass(): ReturnClasses = ReturnClasses(timeName, timeId, null)

    override fun getSecondaryClass(): ReturnClasses = ReturnClasses(typeName, indexType, null)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        indexPresenter = IndexPresenter(this)
        // The ids are "10", "2" and "6". The measure menu preselects indexList[0], which matches
        // the starting indexType of "10".
        val dailyCoverage = ReturnClasses("日均覆盖人数(万)", "10", null)
        val monthlyCoverage = ReturnClasses("月度覆盖人数(万)", "2", null)
        val monthlyTime = ReturnClasses("月度浏览时间(万)", "6", null)
        indexList.add(dailyCoverage)
        indexList.add(monthlyCoverage)
        indexList.add(monthlyTime)

        adapter = IndexListAdapter()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater?.inflate(R.layout.pc_index_fragment_layout, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        view<IRSNetListView>(R.id.index_listView).setFooterLayout(activity, R.layout.list_footer_layout)

        indexPresenter?.loadClassesAndPc()
    }

    /***
     * 分类
     */
    override fun showClasses(array: ArrayList<ReturnClasses>) {
        // An empty array leaves appList untouched. Each call appends, so the list grows if the
        // presenter reports classes more than once.
        if (!(array.size == 0)) {
            val allClasses = ReturnClasses("全部分类", "", null)
            appList.add(allClasses)

            array.forEach {
                appList.add(it)
            }
        }
    }

    /***
     * 时间列表
     */
    override fun showTimeList(array: ArrayList<ReturnTimeList>) {
        if (!(array.size == 0)) {
            // The first time entry becomes the current selection, which matches the default that
            // the time menu preselects below.
            timeId = array[0].ID.toString()
            timeName = array[0].TimeName

            array.forEach {
                val classes = ReturnClasses(it.TimeName, it.ID.toString(), null)
                timeList.add(classes)
            }

            // The first load is sent before the menus exist. It uses "-2" as the index type instead
            // of indexType, and it has no loading listeners attached.
            loadIndexData()
            // All three setupExpandMenu calls target the same ExpandMenuView, and each adds one
            // item, in this order: category, time, measure.
            var expandtab_view = view<ExpandMenuView>(R.id.expandtab_view)
            setupExpandMenu(expandtab_view, appList, "", "全部分类")
            expandtab_view = view<ExpandMenuView>(R.id.expandtab_view)
            // Indexing with [0] cannot fail here, because the array was checked to be non-empty
            // and each of its entries was just added to timeList.
            setupExpandMenu(expandtab_view, timeList, timeList[0].className, timeList[0].className)
            expandtab_view = view<ExpandMenuView>(R.id.expandtab_view)
            setupExpandMenu(expandtab_view, indexList, indexList[0].className, indexList[0].className)
        }
    }

    /*****
     * 加载数据
     */
    fun loadIndexData() {
        adapter?.setIndexType(indexType)
        view<IRSNetListView>(R.id.index_listView).loadData("appExponential/getAppOrPcExponentialForList",
                RequestIndex("", "", "pc", "", "-2", timeId), adapter)

        // A position equal to the list size lies past the last data row, where the footer layout
        // set in onViewCreated sits, so a tap there opens nothing.
        view<IRSNetListView>(R.id.index_listView).setOnItemClickListener { parent, itemView, position, id ->
            if (!(adapter?.getList()?.size == position)) {

                val app = adapter?.getItem(position)
                val intent = Intent(activity, WebViewActivity::class.java)

                // Converts milliseconds to whole seconds; for example, 1234567 ms gives 1234.
                val timestamp = Date().time / 1000
                // Sign is computed over the same user id, app version and timestamp that appear in
                // the query, plus a fixed string, and is uppercased. In the query, UserId is
                // wrapped in literal quotes, but it is signed without them.
                val indexUrl: String = IndexApi.detailPageUrl() + "?" +
                        "AppID=${app?.Appid}&" +
                        "AppType=${"1"}&" +
                        "UserId=\"${UserPreferences.INSTANCE.userId}\"&" +
                        "AppVersion=${AppInfo.getVersionName()}&" +
                        "Timestamp=${timestamp}&" +
                        "Sign=" +
                        SignUtils.sign(UserPreferences.INSTANCE.userId + AppInfo.getVersionName() + "YOUR_SIGN_SECRET" + timestamp).uppercase()

                intent.putExtra("urlTag", indexUrl)
                intent.putExtra("titleTag", "指数详情")
                intent.putExtra("contentTag", "有一份最新的指数报告分享给您")
                startActivity(intent)
                UserPreferences.INSTANCE.isBackstage = false
            }
        }
    }


    /**
     * 刷新数据
     */
    fun refreshData() {
        // Jumps to the first row, so the reloaded results are shown from the top.
        view<IRSNetListView>(R.id.index_listView).setSelection(0)
        // Bound before loadData, so the start callback of this same load can show the loading
        // layout.
        bindLoadingListeners()
        view<IRSNetListView>(R.id.index_listView).loadData("appExponential/getAppOrPcExponentialForList",
                RequestIndex(classId, "1", "pc", "", indexType, timeId), adapter)
    }

    /**
     * 注册监听加载状态
     */
    fun bindLoadingListeners() {
        view<IRSNetListView>(R.id.index_listView).setOnLoadStartListener(object : NetListViewCallbacks.OnLoadStartListener {
            override fun onLoadStart(isRefresh: Boolean) {
                try {
                    // The loading layout appears only for refresh loads and only while the
                    // activity is not finishing. A null activity throws inside the try block, and
                    // the exception is printed.
                    if (isRefresh && !activity!!.isFinishing) {
                        view<View>(R.id.pc_loadind_layout).visibility = View.VISIBLE
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })

        view<IRSNetListView>(R.id.index_listView).setOnLoadFinishListener(object : NetListViewCallbacks.OnLoadFinishListener<Any> {
            override fun onLoadFinish(isRefresh: Boolean, isSuccess: Boolean, data: Any?, error: Throwable?) {
                // The if has no braces, so it guards the whole try block; loads that are not
                // refreshes leave the loading layout as it is.
                if (isRefresh)

                    try {
                        // The layout stays up for 500 ms after a load finishes. The view?. chain
                        // skips the hide if the fragment's view is gone by then.
                        handler.postDelayed({
                            view?.findViewById<View>(R.id.pc_loadind_layout)?.visibility = View.INVISIBLE
                        }, 500)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
            }
        })
    }

    /**
     * 设置筛选栏目
     */
    fun setupExpandMenu(expandTabView: ExpandMenuView, lists: List<ReturnClasses>, defaultSelect: String, defaultShowText: String) {
        // activity!! throws if the fragment is not attached when a menu is built.
        val expandMenuBuilder = ExpandMenuBuilder(activity!!)
        expandMenuBuilder.setDefaultSelectByValue(defaultSelect)
        expandMenuBuilder.bindTo(lists, expandTabView) { key, value ->
            Log.d("tag", "id :" + key + " ,value :" + value)
            // `when` compares lists with equals, which for ArrayList compares contents, so each
            // menu is identified by what its list holds. indexList falls through to else.
            when (lists) {
                timeList -> {
                    timeId = key
                    timeName = value
                    refreshData()
                }
                appList -> {
                    classId = key
                    refreshData()
                }
                else -> {
                    indexType = key
                    // The tv_type label and typeName both take the picked measure's name, so the
                    // screen and secondaryClass stay in step with indexType.
                    view<TextView>(R.id.tv_type).text = value
                    typeName = value
                    // The adapter's index type must be updated before the reload so new rows are
                    // shown with the selected measure.
                    adapter?.setIndexType(indexType)
                    refreshData()
                }
            }
        }
        // defaultShowText becomes the menu's caption, while defaultSelect chooses which entry
        // starts selected by its value.
        expandTabView.addMenuItem(defaultShowText, expandMenuBuilder)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
