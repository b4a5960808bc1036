/*
 * Shows a paged list of app index entries, filtered by a category, a time period and a metric
 * picked from an expandable menu bar. onCreate makes an IndexPresenter, and onViewCreated asks it
 * for the period list and the category tree. Its callbacks, showTimeList and showClasses, fill
 * timeClasses, parentClasses and childClassLists, and whichever of the two runs second builds the
 * three menus. Each menu pick updates the shared fields timeId, exponentType, parentClassId,
 * childClassId and selectedText, then calls reloadByClass to reload the list. Tapping a row opens
 * a WebViewActivity on a signed detail URL.
 */
package cn.com.welvinor.app.irdata.modules.index.appexponential

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.TextView
import cn.com.welvinor.app.irdata.Base.BaseFragment
import cn.com.welvinor.app.irdata.Base.IRSNetListView
import cn.com.welvinor.app.irdata.R
import cn.com.welvinor.app.irdata.modules.common.widget.expandmenu.ExpandMenuBuilder
import cn.com.welvinor.app.irdata.modules.common.widget.expandmenu.ExpandMenuView
import cn.com.welvinor.app.irdata.modules.common.widget.expandmenu.ExpandTabPopView
import cn.com.welvinor.app.irdata.modules.discover.WebViewActivity
import cn.com.welvinor.app.irdata.modules.index.adapter.AppIndexAdapter
import cn.com.welvinor.app.irdata.modules.index.api.IndexApi
import cn.com.welvinor.app.irdata.modules.index.presenter.IndexPresenter
import cn.com.welvinor.app.irdata.modules.index.view.IndexDataSource
import cn.com.welvinor.app.irdata.modules.index.view.IndexView
import cn.com.welvinor.app.irdata.modules.requestparams.RequestIndex
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnClasses
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnIndex
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnTimeList
import cn.com.welvinor.app.irdata.session.UserPreferences
import cn.com.welvinor.app.irdata.util.SignUtils
import com.c.a.app.AppInfo
import java.net.URLEncoder
import java.util.Date

/**
 * Acts both as the menu data source (IndexDataSource) and as the view the presenter reports
 * results to (IndexView).
 */
class AppExponentialFragment : BaseFragment(), IndexDataSource, IndexView {
    /**
     * Returns the timeClasses field itself, so callers also see periods that showTimeList appends
     * later.
     */
    override fun getClassList(): ArrayList<ReturnClasses> = timeClasses

    /**
     * Built fresh on each call from the current period; name and id stay empty until showTimeList
     * gets a non-empty list.
     */
    override fun getPrimaryClass(): ReturnClasses = ReturnClasses(timeName, timeId, null)

    /**
     * Reflects the metric menu; it starts at key "-2" with its label until the user picks another
     * metric.
     */
    override fun getSecondaryClass(): ReturnClasses = ReturnClasses(typeName, exponentType, null)

    private var indexPresenter: IndexPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must exist before onViewCreated calls loadTimeList and loadClasses on it.
        indexPresenter = IndexPresenter(this)
        // Metric options in menu order; keys become exponentType, and the first entry matches the
        // defaults of exponentType and typeName.
        typeClasses.add(ReturnClasses("日均独立设备(万)", "-2", null))
        typeClasses.add(ReturnClasses("", "0", null))
        typeClasses.add(ReturnClasses("月度总有效时长(万)", "-1", null))

        // Created before any view exists so that loadData and the menu callbacks can hand it to
        // the list.
        adapter = AppIndexAdapter()
    }

    /**
     * View id to found view; filled lazily by findViewCached and emptied in onDestroyView.
     */
    private var viewCache: HashMap<Int, View?>? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // With a null parent, layout params on the layout's root are not applied from the
        // container.
        return inflater?.inflate(R.layout.app_index_fragment_layout, null)
    }

    private var adapter: AppIndexAdapter? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        (findViewCached(R.id.index_listView) as IRSNetListView).setFooterLayout(activity, R.layout.list_footer_layout)
        // Both requests go out together and can answer in either order; showTimeList and
        // showClasses each check whether the other has already arrived.
        indexPresenter?.loadTimeList("app")
        indexPresenter?.loadClasses()

    }

    /**
     * Top-level categories, with a blank entry at index 0; childClassLists[i] holds the children
     * of parentClasses[i].
     */
    private var parentClasses = ArrayList<ReturnClasses>()

    private var childClassLists = ArrayList<ArrayList<ReturnClasses>>()

    private var parentClassId = ""

    private var childClassId = ""

    /**
     * Both lists only grow; nothing in this class clears them.
     */
    private var typeClasses = arrayListOf<ReturnClasses>()
    private var timeClasses = ArrayList<ReturnClasses>()

    private var timeId = ""
    private var timeName = ""
    private var exponentType = "-2"
    private var typeName = "日均独立设备(万)"

    override fun showClasses(array: ArrayList<ReturnClasses>) {

        // An empty reply leaves the category lists and the menus untouched.
        if (array.size != 0) {

            // Prepends a parent with empty name and id, so after the loop index 0 of
            // childClassLists holds just one blank child; setupMenus uses these as the category
            // defaults.
            array.add(0, ReturnClasses("", "", arrayListOf<ReturnClasses>()))


            for (classes in array) {
                parentClasses.add(classes)


                // Each child list starts with an unnamed item whose key is the parent's own id.
                val firstChild = ReturnClasses("", classes.ID, null)

                classes.children?.add(0, firstChild)

                // Throws NullPointerException if a category arrives with null children; only the
                // inserted blank parent is guaranteed a list.
                childClassLists.add(classes.children!!)
            }

            // The periods may not have arrived yet (both requests run at once); then showTimeList
            // builds the menus.
            if (array.size != 0
                    && timeClasses.size != 0
                    && childClassLists.size != 0) {
                setupMenus()
            }

        }


    }

    /** The category, period and metric menus, built once both the categories and the periods are in. */
    private fun setupMenus() {
        // The order of the addMenuItem calls sets the bar order: category, then period, then
        // metric. Index 0 of each list throws if that list is empty, hence the size checks at both
        // call sites.
        setupChildMenu(findViewCached(R.id.expandtab_view) as ExpandMenuView, parentClasses, childClassLists, parentClasses[0].className, childClassLists[0][0].className, "")
        setupParentMenu(findViewCached(R.id.expandtab_view) as ExpandMenuView, timeClasses, timeClasses[0].className, timeClasses[0].className)
        setupParentMenu(findViewCached(R.id.expandtab_view) as ExpandMenuView, typeClasses, typeClasses[0].className, typeClasses[0].className)
    }

    /**
     * First load, from showTimeList: empty class id and level, metric "-2", current timeId. Load
     * start and finish listeners are installed later, by reloadByClass.
     */
    fun loadData() {
        adapter?.setIndexType(exponentType)
        (findViewCached(R.id.index_listView) as IRSNetListView).loadData("appExponential/getAppOrPcExponentialForList", RequestIndex("", "", "app", "", "-2", timeId), adapter)

        (findViewCached(R.id.index_listView) as IRSNetListView).setOnItemClickListener(object : AdapterView.OnItemClickListener {
            override fun onItemClick(parent: AdapterView<*>?, itemView: View?, pos: Int, id: Long) {
                // The footer row sits one past the last data item
                if (adapter?.getList() != null && adapter?.getList()?.size == pos) {
                    return
                }
                val item: ReturnIndex? = adapter?.getItem(pos)

                val intent = Intent(activity, WebViewActivity::class.java)

                // Seconds since the epoch; the same value goes into Timestamp and into the signed
                // string.
                val time = Date().time / 1000


                // AppID is URL-encoded (a null item gives "null"), the user id is wrapped in
                // literal quotes without encoding, and Sign is SignUtils.sign over user id,
                // version name, a fixed string and the timestamp, uppercased.
                val url = IndexApi.detailPageUrl() + "?AppID=" + URLEncoder.encode(item?.Appid.toString(), "UTF-8") + "&AppType=0&UserId=\"" + UserPreferences.INSTANCE.getUserId() + "\"&AppVersion=" + AppInfo.getVersionName() + "&Timestamp=" + time + "&Sign=" + SignUtils.sign(UserPreferences.INSTANCE.getUserId() + AppInfo.getVersionName() + "YOUR_SIGN_SALT" + time).uppercase()

                intent.putExtra("urlTag", url)

                intent.putExtra("titleTag", "")
                intent.putExtra("contentTag", "有一份最新的指数报告分享给您")
                startActivity(intent)
                UserPreferences.INSTANCE.setBackstage(false)
            }
        })


    }

    /**
     * The first period becomes the default selection.
     */
    override fun showTimeList(array: ArrayList<ReturnTimeList>) {
        if (array.size != 0) {
            timeId = array.get(0).ID.toString()

            timeName = array.get(0).TimeName
        }
        for (time in array) {
            val timeClass = ReturnClasses(time.TimeName, time.ID.toString(), null)

            timeClasses.add(timeClass)

        }
        // The categories may have come first; then the menus are built here.
        if (timeClasses.size != 0 && childClassLists.size != 0) {
            setupMenus()
        }
        // Runs on every call, even for an empty list, in which case timeId stays "".
        loadData()
    }

    /**
     * Serves both the period and the metric menus; the callback tells them apart by comparing
     * lists with timeClasses, and == on lists compares elements.
     */
    fun setupParentMenu(expandTabView: ExpandMenuView, lists: List<ReturnClasses>, defaultSelect: String, defaultShowText: String) {
        val builder = ExpandMenuBuilder(activity!!)
        builder.setDefaultSelectByValue(defaultSelect)
        builder.bindTo(lists, expandTabView) { key, value ->
            Log.e("tag", "" + key + " ,value :" + value)
            if (timeClasses == lists) {

                timeId = key

                timeName = value

                // An empty selectedText means the category pick so far had blank show text (or
                // none yet), so the reload is at parent level "1"; otherwise it is at child level
                // "2".
                if (selectedText == "") {
                    adapter?.setIndexType(exponentType)
                    reloadByClass(parentClassId, "1")
                } else {
                    adapter?.setIndexType(exponentType)
                    reloadByClass(childClassId, "2")
                }

            } else {
                exponentType = key
                typeName = value
                if (selectedText == "") {
                    adapter?.setIndexType(exponentType)
                    (findViewCached(R.id.tv_type) as TextView).text = value
                    reloadByClass(parentClassId, "1")
                } else {
                    adapter?.setIndexType(exponentType)
                    (findViewCached(R.id.tv_type) as TextView).text = value
                    reloadByClass(childClassId, "2")
                }

            }

        }

        expandTabView.addMenuItem(defaultShowText, builder)
    }

    /**
     * Last show text from the category menu; it decides whether period and metric picks reload by
     * parent or by child.
     */
    private var selectedText = ""

    fun setupChildMenu(expandTabView: ExpandMenuView, parentLists: List<ReturnClasses>, childrenListLists: List<ArrayList<ReturnClasses>>, defaultParentSelect: String, defaultChildSelect: String, defaultShowText: String) {
        val childMenuView = ExpandTabPopView(activity!!)
        childMenuView.setTexts(defaultParentSelect, defaultChildSelect)
        childMenuView.bind(expandTabView, parentLists, childrenListLists, object : ExpandTabPopView.OnSelectListener {
            override fun onSelect(showText: String, parentsKey: String, childrenKey: String) {
                Log.e("tag", "showText :" + showText + " ,parentKey :" + parentsKey + " ,childrenKey :" + childrenKey)
                // A blank show text reloads by parent id and leaves childClassId at its previous
                // value.
                if (showText == "") {
                    selectedText = showText
                    adapter?.setIndexType(exponentType)
                    parentClassId = parentsKey
                    reloadByClass(parentClassId, "1")
                } else {
                    selectedText = showText
                    childClassId = childrenKey
                    parentClassId = parentsKey
                    adapter?.setIndexType(exponentType)
                    reloadByClass(childClassId, "2")
                }
            }
        })
        expandTabView.addMenuItem(defaultShowText, childMenuView)
    }


    /**
     * Scrolls to the top, installs the loading listeners again, then requests with the current
     * exponentType and timeId; classLevel is "1" for a parent id and "2" for a child id.
     */
    fun reloadByClass(classId: String, classLevel: String) {
        (findViewCached(R.id.index_listView) as IRSNetListView).setSelection(0)

        setupListeners()

        (findViewCached(R.id.index_listView) as IRSNetListView).loadData("appExponential/getAppOrPcExponentialForList", RequestIndex(classId, classLevel, "app", "", exponentType, timeId), adapter)
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment.
     */
    private val handler: Handler = Handler()
    fun setupListeners() {

        (findViewCached(R.id.index_listView) as IRSNetListView).setOnLoadStartListener({ isTheFirst ->
            try {
                // The overlay is shown only for the first page; if activity is null, the !! throws
                // and the catch prints it.
                if (isTheFirst && !activity!!.isFinishing) {
                    findViewCached(R.id.loadind_layout)!!.visibility = View.VISIBLE
                }
            } catch (error: Exception) {
                error.printStackTrace()
            }
        })


        (findViewCached(R.id.index_listView) as IRSNetListView).setOnLoadFinishListener({ isTheFirst, isSuccess, responseInfo, loadError ->
            if (isTheFirst) {
                try {
                    // Hides the overlay 500 ms after the first page finishes, on success and on
                    // failure alike.
                    handler.postDelayed(object : Runnable {
                        override fun run() {

                            // null once the view is gone (the user left within the 500 ms)
                            findViewCached(R.id.loadind_layout)?.visibility = View.INVISIBLE
                        }

                    }, 500)
                } catch (error: Exception) {
                    error.printStackTrace()
                }
            }
        })

    }

    fun clearViewCache() {
        if (viewCache != null) {
            viewCache?.clear()
        }
    }

    /**
     * A view found by findViewById is cached, but a miss (null) is not, so later calls try again.
     * After onDestroyView this returns null, and callers that cast with "as" then throw.
     */
    fun findViewCached(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap<Int, View?>()
        }

        var view: View? = viewCache!![id]

        // Not cached yet: look it up in the fragment's root view
        view = view ?: this.view?.findViewById(id)

        if (view != null) {
            viewCache?.put(id, view)
        }

        return view
    }


    /**
     * Empties the cache because its entries belong to the destroyed view hierarchy.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        clearViewCache()
    }
}
