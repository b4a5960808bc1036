/*
 * Shows a paged list of reports that can be filtered by industry, year and sort order, and opens a
 * tapped report in WebViewActivity. onCreate builds the presenter, adapter and footer and fills
 * the fixed year and sort options. onViewCreated wires the search button and asks the presenter
 * for industries; its callback showIndustries builds the three filter menus and starts the first
 * load. Picking a menu entry stores its key in industryId, year or sortId and calls
 * reloadReportList, which resets the list and registers its listeners again. IRSNetListView
 * fetches pages from report/getList, redisId carries the last item's RedisId into the next page's
 * request, and each request gets freshly signed headers.
 */
package cn.com.welvinor.app.irdata.modules.report.fragment

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import app.util.ListUtils
import cn.com.welvinor.app.irdata.Base.BaseFragment
import cn.com.welvinor.app.irdata.Base.IRSNetListView
import cn.com.welvinor.app.irdata.R
import cn.com.welvinor.app.irdata.modules.industry.presenter.IndustryPresenter
import cn.com.welvinor.app.irdata.modules.industry.view.IndustryView
import cn.com.welvinor.app.irdata.modules.common.widget.expandmenu.ExpandMenuBuilder
import cn.com.welvinor.app.irdata.modules.common.widget.expandmenu.ExpandMenuView
import cn.com.welvinor.app.irdata.modules.discover.WebViewActivity
import cn.com.welvinor.app.irdata.modules.discover.adapters.ReportListAdapter
import cn.com.welvinor.app.irdata.modules.member.NoVipSearchActivity
import cn.com.welvinor.app.irdata.modules.requestparams.ReportParam
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnClasses
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnIndustry
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnReport
import cn.com.welvinor.app.irdata.session.UserPreferences
import cn.com.welvinor.app.irdata.util.DataRequestParams
import cn.com.welvinor.app.irdata.util.SignUtils
import com.deviceinfo.lib.util.DeviceIdUtils
import com.c.a.app.AppInfo
import com.common.base.core.Core
import com.framework.base.net.ImageScrollListener
import com.common.android.widget.netlist.NetListViewCallbacks.OnLoadFinishListener
import com.common.android.widget.netlist.NetListViewCallbacks.LoadMoreAbleListener
import com.common.android.widget.netlist.NetListViewCallbacks.OnLoadStartListener
import com.common.android.widget.netlist.NetListViewCallbacks.ParamMaker
import java.util.Date

class ReportFragment : BaseFragment(), IndustryView {
    private var adapter: ReportListAdapter? = null
    private lateinit var footerView: View
    /**
     * Paging cursor: getDataList sets it to the RedisId of the last item on the latest non-empty
     * page, and the ParamMaker sends it as lastId in the next page's request. An empty page leaves
     * it unchanged.
     */
    private var redisId = ""//每页最小的ID
    private val handler = Handler()
    /**
     * Menu entries for the three filters; each list starts with a blank entry.
     */
    private val industryClasses = ArrayList<ReturnClasses>()
    private val yearClasses = ArrayList<ReturnClasses>()
    private val sortClasses = ArrayList<ReturnClasses>()
    /**
     * Current filter keys, empty until a menu entry is picked; reloads send them with the first
     * page.
     */
    private var industryId = ""
    private var year = ""
    private var sortId = ""
    private var industryPresenter: IndustryPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        industryPresenter = IndustryPresenter(this)
        adapter = ReportListAdapter()
        // The footer is inflated once and reused; each load removes it, and isLoadMoreAble adds it
        // back when a page comes back short.
        footerView = View.inflate(requireActivity(), R.layout.list_footer_layout, null)
        initDefaultClasses()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.report_fragment_layout, null)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<View>(R.id.report_search).setOnClickListener {
            UserPreferences.INSTANCE.setBackstage(false)
            val intent = Intent(requireActivity(), NoVipSearchActivity::class.java)
            intent.putExtra("type", "report")
            startActivity(intent)
        }
        // The industries arrive through showIndustries, which builds the menus and triggers the
        // first load.
        industryPresenter?.loadReportIndustries()
    }

    /**
     * 初始化年份和排序的数据
     */
    private fun initDefaultClasses() {
        yearClasses.clear()
        sortClasses.clear()
        // The blank entry goes first in both lists.
        yearClasses.add(ReturnClasses("", "", null))
        run {
            // Counts i down from 7 to 2, adding "2017" through "2012", so yearClasses ends with
            // seven entries.
            var i = 7
            while (true) {
                val rc = ReturnClasses("201$i", "201$i", null)
                yearClasses.add(rc)
                if (i == 2) {
                    break
                }
                i--
            }
        }
        sortClasses.add(ReturnClasses("", "", null))
        // Sort keys "0" and "1" follow the blank entry.
        sortClasses.add(ReturnClasses("", "0", null))
        sortClasses.add(ReturnClasses("", "1", null))
    }

    /**
     * Rebuilds the industry options from scratch: a blank entry first, then one entry per industry
     * in response order, built from industry.name and industry.industryId.
     */
    override fun showIndustries(array: ArrayList<ReturnIndustry>) {
        industryClasses.clear()
        // An empty response leaves industryClasses empty, builds no menus and starts no load.
        if (array.size == 0) {
            return
        }
        val rootIndustry = array[0]
        val root = ReturnClasses("", "", null)
        industryClasses.add(root)
        for (industry in array) {
            val rc = ReturnClasses(industry.name, industry.industryId, null)
            industryClasses.add(rc)
        }
        // All three menus go into the same ExpandMenuView, in the order industry, sort, year.
        var expandMenuView = requireView().findViewById<View>(R.id.report_expand_view) as ExpandMenuView
        //添加行业数据
        setupExpandMenu(expandMenuView, industryClasses, "", "")
        expandMenuView = requireView().findViewById<View>(R.id.report_expand_view) as ExpandMenuView
        //添加排序数据
        setupExpandMenu(expandMenuView, sortClasses, "", "")
        expandMenuView = requireView().findViewById<View>(R.id.report_expand_view) as ExpandMenuView
        //添加年份数据
        setupExpandMenu(expandMenuView, yearClasses, "", "")
        //加载数据
        loadReportList(industryId, year, sortId)
    }

    private fun setupExpandMenu(view: ExpandMenuView, list: List<ReturnClasses>, defaultValue: String, defaultDisplay: String) {
        val builder = ExpandMenuBuilder(activity!!)
        builder.setDefaultSelectByValue(defaultValue)

        // The callback finds which filter this menu drives by comparing list with the three
        // fields. It stores the picked key in the matching field and reloads with all three
        // current filters.
        builder.bindTo(list, view) { key, value ->
            if (list == industryClasses) {
                industryId = key
                reloadReportList(industryId, year, sortId)
            } else if (list == yearClasses) {
                year = key
                reloadReportList(industryId, year, sortId)
            } else if (list == sortClasses) {
                sortId = key
                reloadReportList(industryId, year, sortId)
            }
        }

        view.addMenuItem(defaultDisplay, builder)
    }

    /**
     * 加载行业研报数据列表
     */
    private fun loadReportList(industryId: String, year: String, sortId: String) {
        (requireView().findViewById<View>(R.id.report_listView) as IRSNetListView).setLoadOkToast(false)
        (requireView().findViewById<View>(R.id.report_listView) as IRSNetListView).removeFooterView(footerView)
        (requireView().findViewById<View>(R.id.report_listView) as IRSNetListView).setLoadMoreAbleListener(object : LoadMoreAbleListener<ReturnData<List<ReturnReport>>> {
            // Pages hold 15 items. A page of 14 adds the footer and stops further loading, a page
            // of 15 allows another request, and a null list also stops.
            override fun isLoadMoreAble(data: ReturnData<List<ReturnReport>>?, list: List<*>?): Boolean {
                val loadMoreAble: Boolean
                if (list != null) {
                    if (list.size < 15) {
                        (requireView().findViewById<View>(R.id.report_listView) as IRSNetListView).addFooterView(footerView)
                    }
                    loadMoreAble = list.size >= 15
                } else {
                    loadMoreAble = false
                }
                return loadMoreAble
            }

            // Besides returning the page, records the last item's RedisId as the cursor for the
            // next page; null data or null data.data yields an empty list.
            override fun getDataList(data: ReturnData<List<ReturnReport>>?): List<*> {
                //设置最小id
                if (data != null && data.data != null && data.data.size == 0) {
                    (requireView().findViewById<View>(R.id.report_listView) as IRSNetListView).setLoadOkToast(false)
                } else if (data != null && data.data != null) {
                    val report = ListUtils.lastOrNull(data.data)
                    if (null != report) {
                        redisId = report.RedisId
                    }
                }
                return if (data != null && data.data != null) data.data else ListUtils.emptyList<Any>()
            }
        })

        //设置数据加载和数据请求参数
        (requireView().findViewById<View>(R.id.report_listView) as IRSNetListView).loadData("report/getList",
                ReportParam("", industryId, year, sortId), adapter)

        //设置参数
        (requireView().findViewById<View>(R.id.report_listView) as IRSNetListView).setParamMaker(ParamMaker { params, isFirstPage ->
            var params = params
            // The first page gets a fresh DataRequestParams built from the filter values passed to
            // this call, which shadow the fields. Later pages reuse the previous params and only
            // swap in redisId as lastId. Every page gets new headers, so the timestamp and
            // signature are current. A null params on a later page is returned as null.
            if (isFirstPage) {
                //第一页参数
                params = DataRequestParams(ReportParam("", industryId, year, sortId))
                params?.setHeaders(buildRequestHeaders())
            } else if (params != null) {
                //其他页数参数
                if (params.data is ReportParam) {
                    (params.data as ReportParam).lastId = redisId
                }
                params.setHeaders(buildRequestHeaders())
            }
            params
        })

        //设置事件
        (requireView().findViewById<View>(R.id.report_listView) as IRSNetListView).setOnItemClickListener(AdapterView.OnItemClickListener { parent, view, position, id ->
            //区分是否是假数据
            if (adapter != null && adapter!!.list != null && adapter!!.list.size == position) {
                return@OnItemClickListener
            }
            val item = adapter?.getItem(position)
            //跳转内容页面
            val intent = Intent(requireActivity(), WebViewActivity::class.java)
            // Items with RootId 8 get deviceType=mobile appended with "&", all others with "?".
            if (item != null && item.RootId == 8) {
                intent.putExtra("urlTag", "" + item.VisitUrl + "&deviceType=mobile")
            } else {
                intent.putExtra("urlTag", "" + item?.VisitUrl + "?deviceType=mobile")
            }
            intent.putExtra("titleTag", "")
            intent.putExtra("contentTag", "" + item?.Content)
            intent.putExtra("contentTitle", "" + item?.sTitle)
            intent.putExtra("imageURL", "" + item?.SmallImg)
            startActivity(intent)
            UserPreferences.INSTANCE.setBackstage(false)
        })
        //设置滚动监听图片不加载.
        val imageLoader = adapter!!.imageLoader
        (requireView().findViewById<View>(R.id.report_listView) as IRSNetListView).setOnScrollListener(ImageScrollListener(imageLoader, true, null))
    }

    /**
     * 重新加载行业研报数据列表
     */
    private fun reloadReportList(industryId: String, year: String, sortId: String) {
        (requireView().findViewById<View>(R.id.report_listView) as IRSNetListView).setLoadOkToast(false)
        (requireView().findViewById<View>(R.id.report_listView) as IRSNetListView).removeFooterView(footerView)
        (requireView().findViewById<View>(R.id.report_listView) as IRSNetListView).setSelection(0)
        //显示loading_view.
        (requireView().findViewById<View>(R.id.report_listView) as IRSNetListView).setOnLoadStartListener(OnLoadStartListener { isFirstPage ->
            try {
                // The loading overlay shows only for a first page and only while the activity is
                // not finishing. Exceptions, for example from requireView when the view is gone,
                // are printed and swallowed.
                if (isFirstPage && !requireActivity().isFinishing) {
                    requireView().findViewById<View>(R.id.loadind_layout).visibility = View.VISIBLE
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })

        //隐藏loading_view.
        (requireView().findViewById<View>(R.id.report_listView) as IRSNetListView).setOnLoadFinishListener(OnLoadFinishListener<Any> { isFirstPage, _, _, _ ->
            try {
                if (isFirstPage) {
                    // Hides the overlay 500 ms later; view?. makes the posted action do nothing if
                    // the fragment's view no longer exists by then.
                    handler.postDelayed({ view?.findViewById<View>(R.id.loadind_layout)?.visibility = View.INVISIBLE }, 500)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        })

        //判断后续是否有数据
        (requireView().findViewById<View>(R.id.report_listView) as IRSNetListView).setLoadMoreAbleListener(object : LoadMoreAbleListener<ReturnData<List<ReturnReport>>> {
            // Same 15-per-page rule and footer handling as in loadReportList.
            override fun isLoadMoreAble(data: ReturnData<List<ReturnReport>>?, list: List<*>?): Boolean {
                val loadMoreAble: Boolean
                if (list != null) {
                    if (list.size < 15) {
                        (requireView().findViewById<View>(R.id.report_listView) as IRSNetListView).addFooterView(footerView)
                    }
                    loadMoreAble = list.size >= 15
                } else {
                    loadMoreAble = false
                }
                return loadMoreAble
            }

            override fun getDataList(data: ReturnData<List<ReturnReport>>?): List<*> {
                //设置最小id
                if (data != null && data.data != null && data.data.size == 0) {
                    (requireView().findViewById<View>(R.id.report_listView) as IRSNetListView).setLoadOkToast(false)
                } else if (data != null && data.data != null) {
                    val report = ListUtils.lastOrNull(data.data)
                    if (null != report) {
                        redisId = report.RedisId
                    }
                }
                return if (data != null && data.data != null) data.data else ListUtils.emptyList<Any>()
            }
        })

        //设置参数
        (requireView().findViewById<View>(R.id.report_listView) as IRSNetListView).setParamMaker(ParamMaker { params, isFirstPage ->
            var params = params
            // Same paging parameters as in loadReportList, but here the ParamMaker is registered
            // before loadData is called.
            if (isFirstPage) {
                //第一页参数
                params = DataRequestParams(ReportParam("", industryId, year, sortId))
                params?.setHeaders(buildRequestHeaders())
            } else if (params != null) {
                //其他页数参数
                if (params.data is ReportParam) {
                    (params.data as ReportParam).lastId = redisId
                }
                params.setHeaders(buildRequestHeaders())
            }
            params
        })

        //设置数据加载和数据请求参数
        (requireView().findViewById<View>(R.id.report_listView) as IRSNetListView).loadData("report/getList",
                ReportParam("", industryId, year, sortId), adapter)
    }

    /**
     * Builds fresh headers for each request: token, user id, app version, a timestamp in seconds,
     * the device id and a signature.
     */
    private fun buildRequestHeaders(): HashMap<String, String?> {
        val headers = HashMap<String, String?>()
        // Milliseconds divided by 1000 gives whole seconds, e.g. 12345678 ms gives 12345.
        val time=Date().time/1000
        headers["Token"] = UserPreferences.INSTANCE.getToken()
        headers["UserId"] = "" + UserPreferences.INSTANCE.getUserId()
        headers["AppVersion"] = AppInfo.getVersionName()
        headers["Timestamp"] = "" + time
        headers["DeviceId"] = DeviceIdUtils.getDeviceId(Core.getSystemContext())
        // The signature input joins the user id, the version name, the literal "iDataApp" and the
        // same time value with no separator, so Timestamp and Sign come from one moment; the
        // result is upper-cased before it is sent.
        val sign = SignUtils.sign(UserPreferences.INSTANCE.getUserId().toString() + AppInfo.getVersionName() + "iDataApp" + time)
        headers["Sign"] = sign.uppercase()
        return headers
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
