/*
 * Searches app index data and shows paged results with time and type filter menus, opening a
 * detail web page when a row is tapped. onCreate reads an optional preselected time and type from
 * the launching bundle, fills the fixed type options and builds both filter menus. A keyboard
 * search action or any menu choice calls search, which re-registers the list's load callbacks and
 * reloads from the first page using the shared fields timeId, typeId and exponentialType. Paging
 * stops when a page holds fewer than 15 items, at which point a footer row is appended.
 */
package cn.com.welvinor.app.irdata.modules.index

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import cn.com.welvinor.app.irdata.Base.BaseActivity
import cn.com.welvinor.app.irdata.Base.IRSNetListView
import cn.com.welvinor.app.irdata.R
import cn.com.welvinor.app.irdata.modules.common.widget.expandmenu.ExpandMenuBuilder
import cn.com.welvinor.app.irdata.modules.common.widget.expandmenu.ExpandMenuView
import cn.com.welvinor.app.irdata.modules.discover.WebViewActivity
import cn.com.welvinor.app.irdata.modules.index.adapter.APPSearchAdapter
import cn.com.welvinor.app.irdata.modules.index.api.IndexApi
import cn.com.welvinor.app.irdata.modules.requestparams.RequestIndexSearch
import cn.com.welvinor.app.irdata.modules.returnparams.IndexSearchResultData
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnClasses
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData
import cn.com.welvinor.app.irdata.session.UserPreferences
import cn.com.welvinor.app.irdata.util.SignUtils
import com.c.a.app.AppInfo
import com.common.android.util.KeyboardUtils
import com.common.android.widget.netlist.NetListViewCallbacks
import java.util.Date

class AppSearchActivity : BaseActivity() {


    private var adapter: APPSearchAdapter? = null
    private var footerView: View? = null
    /**
     * Time options come from the launching bundle; typeList is filled in onCreate with three fixed
     * entries.
     */
    private var timeList = ArrayList<ReturnClasses>()
    private var typeList = ArrayList<ReturnClasses>()
    private var selectedTime: ReturnClasses? = null
    private var selectedType: ReturnClasses? = null
    private var timeId = ""
    private var timeName = ""
    /**
     * The default typeId and typeName match the first fixed type option built in onCreate, so the
     * menu and request agree before any choice is made.
     */
    private var typeId = "-2"
    private var typeName = "日均独立设备(万)"
    private var exponentialType = "app"
    /**
     * Created with the activity, so the delayed hide of the loading layout runs on the main
     * thread.
     */
    private var handler = Handler()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_index_search)
        hideActionBar()
        footerView = View.inflate(this@AppSearchActivity, R.layout.list_footer_layout, null)
        adapter = APPSearchAdapter()

        KeyboardUtils.setKeyboardState(findViewById(R.id.tv_search), "open")

        // The "app" bundle switches the labels to app search and supplies the time options and any
        // preselected time and type; without it timeList stays empty and the defaults above apply.
        intent.getBundleExtra("app")?.let {
            findViewById<TextView>(R.id.type_name).text = "APP名称"
            findViewById<EditText>(R.id.tv_search).hint = "搜索您想要的APP指数"
            timeList = it.getParcelableArrayList("times")
            selectedTime = it.getParcelable("time")
            selectedType = it.getParcelable("type")
        }
        // With no preselected time, timeId and timeName stay empty strings and the request is sent
        // with an empty time id.
        if (selectedTime != null) {
            timeId = selectedTime?.ID ?: ""
            timeName = selectedTime?.className ?: ""
        }
        // A preselected type overrides the default id and label, and the adapter is told the type
        // so rows match the requested index.
        if (selectedType != null) {
            val typeView = findViewById<TextView>(R.id.tv_type)
            typeView.text = selectedType?.className
            typeName = selectedType?.className!!
            typeId = selectedType?.ID!!
            adapter?.setIndexType(typeId)
        }
        val dailyDevices = ReturnClasses("日均独立设备(万)", "-2", null)
        val monthlyDevices = ReturnClasses("月度独立设备(万)", "0", null)
        val monthlyTime = ReturnClasses("月度总有效时长(万)", "-1", null)
        typeList.add(dailyDevices)
        typeList.add(monthlyDevices)
        typeList.add(monthlyTime)
        // Only the IME search action triggers a query; returning true consumes it, while other
        // actions fall through to default handling.
        findViewById<EditText>(R.id.tv_search).setOnEditorActionListener({ view, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                search(exponentialType, view.text.toString(), timeId, typeId)
                KeyboardUtils.hideKeyboard(findViewById(R.id.tv_search))
                true
            } else {
                false
            }
        })

        // Runs after typeList is filled and the preselections are applied, so both menus open with
        // the current names selected.
        initFilterMenus()

    }

    /**
     * Both menus are added to the same expandtab_view, time menu first, each preselected and
     * labelled with its current name.
     */
    fun initFilterMenus() {
        val timeExpandView = findViewById<ExpandMenuView>(R.id.expandtab_view)
        setupMenu(timeExpandView, timeList, timeName, timeName)
        val typeExpandView = findViewById<ExpandMenuView>(R.id.expandtab_view)
        setupMenu(typeExpandView, typeList, typeName, typeName)
    }

    fun search(exponentialType: String, search: String, timeId: String, type: String) {
        // Clears any footer left by an earlier search's last page before the new results load.
        findViewById<IRSNetListView>(R.id.index_search_listView).removeFooterView(footerView)
        findViewById<IRSNetListView>(R.id.index_search_listView).setLoadOkToast(false)
        findViewById<IRSNetListView>(R.id.index_search_listView).setOnLoadStartListener { isTheFirst ->
            try {
                // The loading layout is shown only for the first page, and not while the activity
                // is finishing.
                if (isTheFirst && !activity.isFinishing)
                    findViewById<View>(R.id.loadind_layout).visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        findViewById<IRSNetListView>(R.id.index_search_listView).setOnLoadFinishListener { isTheFirst, isSuccess, data, e ->
            try {
                if (isTheFirst) {
                    // The first flag is the list's isTheFirst: the loading layout is hidden 500 ms
                    // after the first page's answer, loaded or failed.
                    handler.postDelayed({
                        findViewById<View>(R.id.loadind_layout).visibility = View.INVISIBLE
                    }, 500)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        findViewById<IRSNetListView>(R.id.index_search_listView).setLoadMoreAbleListener(
                object : NetListViewCallbacks.LoadMoreAbleListener<ReturnData<IndexSearchResultData>> {
                    override fun getDataList(data: ReturnData<IndexSearchResultData>?): List<*> {

                        data?.let {
                            it.data?.let {
                                showResultViews()
                                // The total is shown only when the response carries data. A search
                                // with no result hides this label again in isLoadMoreAble.
                                findViewById<TextView>(R.id.tv_totalNum).text = "APP指数：共${it.totalNum}个搜索结果"

                            }
                        }
                        // Falls back to an empty list when the response, its data or the inner
                        // list is null, so the list sees zero items rather than failing.
                        return data?.data?.data ?: emptyList<Any>()
                    }

                    override fun isLoadMoreAble(data: ReturnData<IndexSearchResultData>?, list: List<*>?): Boolean {
                        if (list != null) {
                            // Only a search without any result hides the total (a trailing empty
                            // page keeps it).
                            if (list.size == 0 && adapter?.list.isNullOrEmpty()) {
                                findViewById<TextView>(R.id.tv_totalNum).visibility = View.GONE
                            }
                            // A page shorter than 15 items is the last one
                            if (list.size < 15) {
                                findViewById<IRSNetListView>(R.id.index_search_listView).addFooterView(footerView)
                            }
                            return list.size >= 15
                        }

                        return false
                    }
                })
        // Starts loading from the first page with the current filter values; the adapter receives
        // the items returned by getDataList.
        findViewById<IRSNetListView>(R.id.index_search_listView).loadData("global/AppOrPc/Search", RequestIndexSearch(exponentialType, search, timeId, type), adapter)
        findViewById<IRSNetListView>(R.id.index_search_listView).onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            // The footer row sits at index == list size; clicks on it are ignored
            if (adapter == null || adapter?.list == null
                    || adapter?.list?.size != position) {
                val item = adapter?.getItem(position)
                val intent = Intent(this@AppSearchActivity, WebViewActivity::class.java)
                // Milliseconds are converted to whole seconds, e.g. 5,000 ms gives 5; the same
                // value goes into both the URL and the signed string.
                val timestamp = Date().getTime() / 1000
                // The Sign parameter hashes the user id, version name, a fixed string and the
                // timestamp in that order, then uppercases the result.
                var urlStr = "${IndexApi.detailPageUrl()}?AppID=${item?.Appid}&AppType=0&UserId=\"${UserPreferences.INSTANCE.userId}\"&AppVersion=${AppInfo.getVersionName()}&Timestamp=${timestamp}&Sign=${SignUtils.sign(UserPreferences.INSTANCE.userId + AppInfo.getVersionName() + "YOUR_SIGN_SALT" + timestamp).uppercase()}"
                intent.putExtra("urlTag", urlStr)
                intent.putExtra("titleTag", "指数详情")
                intent.putExtra("contentTag", "有一份最新的指数报告分享给您")
                startActivity(intent)
            }
        }
    }

    /**
     * The builder preselects defaultSelect by its value, and defaultShowText becomes the menu's
     * label.
     */
    fun setupMenu(expandTabView: ExpandMenuView, lists: List<ReturnClasses>, defaultSelect: String, defaultShowText: String) {
        val expandMenuBuilder = ExpandMenuBuilder(this)
        expandMenuBuilder.setDefaultSelectByValue(defaultSelect)
        expandMenuBuilder.bindTo(lists, expandTabView) { key, value ->
            Log.e("tag", "id :" + key + " ,value :" + value)
            // Which menu fired is told by list equality with timeList; a time choice only updates
            // timeId, while a type choice also updates the adapter and the type label, and both
            // then rerun the search with the current query text.
            if (timeList == lists) {
                timeId = key
                search(exponentialType, findViewById<EditText>(R.id.tv_search).text.toString(), timeId, typeId)
            } else {
                adapter?.setIndexType(key)
                typeId = key
                findViewById<TextView>(R.id.tv_type).text = value
                search(exponentialType, findViewById<EditText>(R.id.tv_search).text.toString(), timeId, typeId)
            }

        }

        expandTabView.addMenuItem(defaultShowText, expandMenuBuilder)
    }

    /**
     * Called for each response that carries data, making the total label, filter menus and title
     * row visible.
     */
    fun showResultViews() {
        findViewById<TextView>(R.id.tv_totalNum).visibility = View.VISIBLE

        findViewById<ExpandMenuView>(R.id.expandtab_view).visibility = View.VISIBLE

        findViewById<LinearLayout>(R.id.layout_title).visibility = View.VISIBLE
    }

}
