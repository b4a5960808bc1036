/*
 * Runs a PC index search screen: a keyboard search or a change in either of two filter menus (time
 * and type) calls search, which loads pages of results into index_search_listView and opens a
 * signed detail page in WebViewActivity when a row is tapped. Starting time, time list and type
 * come from the "pc" bundle; the three type options are built here. timeId and typeId are shared
 * state: each menu updates one of them, and every new search sends both together with the current
 * text.
 */
package cn.com.welvinor.app.irdata.modules.index

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.inputmethod.EditorInfo
import cn.com.welvinor.app.irdata.R
import cn.com.welvinor.app.irdata.Base.BaseActivity
import cn.com.welvinor.app.irdata.modules.common.widget.expandmenu.ExpandMenuBuilder
import cn.com.welvinor.app.irdata.modules.common.widget.expandmenu.ExpandMenuView
import cn.com.welvinor.app.irdata.modules.discover.WebViewActivity
import cn.com.welvinor.app.irdata.modules.index.adapter.PCSearchAdapter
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
import kotlinx.android.synthetic.main.activity_index_search.*
import java.util.Date

/**
 * The time and type filters, the adapter and the footer view all live for the whole activity and
 * are reused by each search.
 */
class PCSearchActivity:BaseActivity(){
    private var timeItem: ReturnClasses? = null
    private var typeItem: ReturnClasses? = null
    private var adapter: PCSearchAdapter? = null
    private var footerView: View? = null
    private var timeList = ArrayList<ReturnClasses>()
    private val optionList = ArrayList<ReturnClasses>()
    private var timeId = ""
    private var timeName = ""

   /**
    * The default "10" matches the ID of the first option built in onCreate, so the type menu and
    * the request agree when no type is passed in.
    */
   private var typeId: String = "10"
    private var typeName: String = "日均覆盖人数(万)"
    private var exponentialType: String = "pc"
    /**
     * Used only to hide the loading layout after a delay once the first page has loaded.
     */
    private val handler = Handler()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_index_search)
        this.hideActionBar()
        footerView = View.inflate(this, R.layout.list_footer_layout, null)
        adapter = PCSearchAdapter()
        // The keyboard opens as soon as the screen is created, so the user can type at once.
        KeyboardUtils.setKeyboardState(tv_search,"open")
        val bundle = intent.getBundleExtra("pc")
        if (bundle != null) {
            type_name.text = "PC名称"
            tv_search.hint = "搜索您想要的PC指数"
            timeList = bundle.getParcelableArrayList<ReturnClasses>("times")
            timeItem = bundle.getParcelable("time")
            typeItem = bundle.getParcelable("type")
        }
        if (timeItem != null) {
            timeId = timeItem?.ID?:""
            timeName = timeItem?.className?:""
        }
        if (typeItem != null) {
            tv_type.text = typeItem?.className
            // A passed type must have both className and ID set; the !! calls throw if either is
            // null.
            typeName = typeItem!!.className!!
            typeId = typeItem!!.ID!!
            adapter?.setIndexType(typeId)
        }
        val dailyCoverage = ReturnClasses("日均覆盖人数(万)", "10", null)
        val monthlyCoverage = ReturnClasses("月度覆盖人数(万)", "2", null)
        val monthlyTime = ReturnClasses("月度浏览时间(万)", "6", null)
        optionList.add(dailyCoverage)
        optionList.add(monthlyCoverage)
        optionList.add(monthlyTime)
        // Only the IME search action starts a query and is consumed (true); any other action
        // returns false and keeps its default handling.
        tv_search.setOnEditorActionListener({ v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                //隐藏软键盘
                search(exponentialType,v.text.toString(),timeId, typeId)
                KeyboardUtils.hideKeyboard(tv_search)
                true
            } else {
                false
            }
        });
        initFilterMenus()
    }
    fun initFilterMenus() {
        val timeExpandView: ExpandMenuView = expandtab_view
        // The time menu starts with the passed time's name both selected and shown.
        setupExpandMenu(timeExpandView, timeList, timeName, timeName)
        val typeExpandView: ExpandMenuView = expandtab_view
        // Both menus are added to the same expandtab_view. typeName is the passed type's name, or
        // the default when no "type" parcelable was passed in the "pc" bundle.
        setupExpandMenu(typeExpandView, optionList, typeName, typeName)
    }

    fun search(exponentialType: String, search: String, timeId: String, type: String) {
        // The footer is removed first because isLoadMoreAble adds it again on a short page;
        // without this, repeated searches could stack footers.
        index_search_listView!!.removeFooterView(footerView)
        index_search_listView!!.setLoadOkToast(false)
        // Listeners are set again on every search, replacing the ones from the previous query.
        index_search_listView!!.setOnLoadStartListener {
            try {
                // The loading layout is shown only when the flag is true and the activity is not
                // finishing.
                if (it && !activity.isFinishing())
                    loadind_layout.visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        index_search_listView!!.setOnLoadFinishListener {
            isTheFirst, isSuccess, response, e ->
            if (isTheFirst)
                try {
                    // Only the first page hides the loading layout, 500 ms after it finishes;
                    // later pages leave it alone.
                    handler.postDelayed({ loadind_layout.visibility = View.INVISIBLE }, 500)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
        }
        index_search_listView?.setLoadMoreAbleListener(object : NetListViewCallbacks.LoadMoreAbleListener<ReturnData<IndexSearchResultData>> {
            // Any non-null data also reveals the result views and writes the total count, even
            // when that page holds no rows.
            override fun getDataList(response: ReturnData<IndexSearchResultData>?): List<*>? {
                if (null != response) {
                    val responseData = response.data
                    if (null != responseData) {
                        this@PCSearchActivity.showResultViews()
                        tv_totalNum.text = "PC指数：共" + responseData.totalNum.toString() + "个搜索结果"
                    }
                }
                // An empty list is returned instead of null whenever any level is missing, so
                // isLoadMoreAble sees size 0 (and hides the total count when there is no row).
                return response?.data?.data ?: emptyList<Any>()
            }
            override fun isLoadMoreAble(responseFull: ReturnData<IndexSearchResultData>?, response: List<*>?): Boolean {
                if (response == null)
                    return false
                // Only a search without any result hides the total (a trailing empty page keeps it).
                if (response.size == 0 && adapter?.list.isNullOrEmpty())
                    tv_totalNum.visibility = View.GONE
                // Pages hold 15 rows: for example, 15 rows allow another load, while 7 rows mark
                // the last page and add the footer.
                if (response.size < 15) {
                    index_search_listView!!.addFooterView(footerView)
                }
                return response.size >= 15
            }
        })
        index_search_listView!!.loadData("global/AppOrPc/Search", RequestIndexSearch(exponentialType, search, timeId, type), adapter)
        // A click at the position equal to the list size is the footer row and does nothing; every
        // other row opens its detail page.
        index_search_listView?.setOnItemClickListener { parent, view, position, id ->
            if (adapter != null && adapter!!.list != null && adapter!!.list?.size == position) {
            } else {
                val item = adapter?.getItem(position)
                var intent = Intent(this, WebViewActivity::class.java)
                // Seconds since the epoch, used both as the Timestamp parameter and inside the
                // signed string.
                val timestamp = Date().time / 1000
                val url = StringBuilder()
                url.append(IndexApi.detailPageUrl())
                url.append("?")
                url.append("AppID=").append(item?.Appid)
                // PC items are AppType 1, as the PC list sends them.
                url.append("&AppType=")
                url.append("1")
                // UserId is sent wrapped in double quotes.
                url.append("&UserId=\"").append(UserPreferences.INSTANCE.userId).append("\"")
                url.append("&AppVersion=").append(AppInfo.getVersionName())
                url.append("&Timestamp=").append(timestamp)
                // The sign covers the same userId, version and timestamp that the URL carries,
                // plus a fixed string, and is uppercased.
                url.append("&Sign=").append(SignUtils.sign(UserPreferences.INSTANCE.userId + AppInfo.getVersionName() + "YOUR_SIGN_SALT" + timestamp).uppercase())
                intent.putExtra("urlTag", url.toString())
                intent.putExtra("titleTag", "指数详情")
                intent.putExtra("contentTag", "有一份最新的指数报告分享给您")
                startActivity(intent)
            }
        }
    }
    /**
     * The builder preselects the entry whose value matches defaultSelect, and the menu is labelled
     * with defaultShowText; a choice calls back with the entry's key (its ID) and value (its
     * name).
     */
    fun setupExpandMenu(expandTabView: ExpandMenuView, lists: List<ReturnClasses>, defaultSelect: String, defaultShowText: String) {
        val menuBuilder = ExpandMenuBuilder(this)

        menuBuilder.setDefaultSelectByValue(defaultSelect)
        menuBuilder.bindTo(lists, expandTabView) { key, value ->
            Log.e("tag", "id :" + key + " ,value :" + value)
            // The time menu is recognised by comparing its list with timeList; a time choice only
            // changes timeId, while a type choice also updates the adapter's type and the type
            // label before searching again.
            if (timeList == lists) {
                timeId = key
                search(exponentialType,tv_search.text.toString(), timeId, typeId)
            } else {
                adapter?.setIndexType(key)
                typeId = key
                tv_type.text = value
                search(exponentialType,tv_search.text.toString(), timeId, typeId)
            }
        }
        expandTabView.addMenuItem(defaultShowText, menuBuilder)
    }
    /**
     * Shows the total count, the filter menus and the title, which stay as they are until the
     * first response with data arrives.
     */
    fun showResultViews() {
        tv_totalNum.visibility = View.VISIBLE
        expandtab_view.visibility = View.VISIBLE
        layout_title.visibility = View.VISIBLE
    }
}
