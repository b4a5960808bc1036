/*
 * Builds the rows of the application search-result list. getView inflates an item_index_layout row
 * or reuses one, keeps its child views in a ViewHolder stored as the view's tag, and fills them
 * from the ReturnIndex at that position: a 1-based rank badge, a mark for IsService, a trend
 * arrow, a count, the name, the class name and the logo. indexType, set through setIndexType,
 * decides which growth and count fields getView reads, so it should be set before rows are drawn.
 */
package cn.com.welvinor.app.irdata.modules.index.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.com.welvinor.app.irdata.R
import cn.com.welvinor.app.irdata.ViewFinder
import cn.com.welvinor.app.irdata.modules.returnparams.IndexSearchResultData
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnIndex
import com.c.a.adapter.DataListAdapter
import com.common.base.util.ImageLoader
import com.thinkcool.circletextimageview.CircleTextImageView

/**
 * 应用搜索结果列表的适配器
 **/

class APPSearchAdapter : DataListAdapter<ReturnData<IndexSearchResultData>, ReturnIndex>() {
    /**
     * Only "-2", "0" and "-1" are matched in getView; "-2" is used until setIndexType is called.
     */
    private var indexType: String = "-2"
    private var positions = ArrayList<Int>()
    private var imageLoader: ImageLoader

    init {
        imageLoader = ImageLoader()
    }

    override fun getView(position: Int, view: View?, group: ViewGroup?): View? {
        var viewTag: ViewHolder
        var mView: View? = view
        // With no view to reuse, one is inflated and its children are looked up once and kept in
        // the tag, so later calls with this view skip the lookups.
        if (mView == null) {
            viewTag = ViewHolder()
            mView = View.inflate(group?.context, R.layout.item_index_layout, null)
            viewTag.icon = ViewFinder.findView(mView, R.id.app_icon) as ImageView

            viewTag.name = ViewFinder.findView(mView, R.id.app_name) as TextView

            viewTag.grade = ViewFinder.findView(mView, R.id.app_grade) as CircleTextImageView

            viewTag.quantity = ViewFinder.findView(mView, R.id.app_quantity) as TextView

            viewTag.type = ViewFinder.findView(mView, R.id.app_type) as TextView

            viewTag.fallOrRise = ViewFinder.findView(mView, R.id.app_fallOrRise) as ImageView

            viewTag.standard = ViewFinder.findView(mView, R.id.iv_is_standard) as ImageView

            mView?.tag = viewTag
        } else {
            // The tag is cast without a check, so reused views must come from this adapter.
            viewTag = mView.tag as ViewHolder
        }
        val item = getItem(position)
        // position is 0-based, so position + 1 is the rank shown: position 0 is rank 1, and
        // position 3 is rank 4 and gets the last fill. The fill is reset on each call because a
        // recycled view may still carry another rank's colour.
        if (position + 1 == 1) {
            viewTag.grade?.setFillColor(Color.parseColor("#ff5b04"))
        } else if (position + 1 == 2) {
            viewTag.grade?.setFillColor(Color.parseColor("#fbb400"))
        } else if (position + 1 == 3) {
            viewTag.grade?.setFillColor(Color.parseColor("#ffd300"))
        } else {
            viewTag.grade?.setFillColor(Color.parseColor("#d8d8d8"))
        }

        // INVISIBLE hides the mark but keeps its space, so every row lays out alike.
        if (item.IsService) {
            viewTag.standard?.visibility = View.VISIBLE
        } else {
            viewTag.standard?.visibility = View.INVISIBLE
        }

        // Each branch pairs one growth field with one count field. Only the sign picks the arrow:
        // for example, DmGrowth 5 gives rise, -3 gives fall and 0 gives flat.
        if (indexType == "-2") {
            if (item.DmGrowth > 0) {
                viewTag.fallOrRise?.setImageResource(R.drawable.rise)
            } else if (item.DmGrowth < 0) {
                viewTag.fallOrRise?.setImageResource(R.drawable.fall)
            } else {
                viewTag.fallOrRise?.setImageResource(R.drawable.flat)
            }
            viewTag.quantity?.text = item.DayMachineNum.toString()
        } else if (indexType == "0") {
            if (item.Growth > 0) {
                viewTag.fallOrRise?.setImageResource(R.drawable.rise)
            } else if (item.Growth < 0) {
                viewTag.fallOrRise?.setImageResource(R.drawable.fall)
            } else {
                viewTag.fallOrRise?.setImageResource(R.drawable.flat)
            }
            viewTag.quantity?.text = item.UseNum.toString()
        } else if (indexType == "-1") {
            if (item.TimeGrowth > 0) {
                viewTag.fallOrRise?.setImageResource(R.drawable.rise)
            } else if (item.TimeGrowth < 0) {
                viewTag.fallOrRise?.setImageResource(R.drawable.fall)
            } else {
                viewTag.fallOrRise?.setImageResource(R.drawable.flat)
            }
            viewTag.quantity?.text = item.UseTime.toString()
        }
        viewTag.name?.text = item.AppName
        viewTag.type?.text = item.KclassName
        viewTag.grade?.setText((position + 1).toString())
        val images = item.AppLogo
        // Backslashes in the logo path become forward slashes before loading, so img\a.png becomes
        // img/a.png.
        val imagesName = images.replace("\\", "/", false)
        imageLoader.displayImage(viewTag.icon, imagesName, R.drawable.default_image, R.drawable.default_image)

        return mView
    }


    class ViewHolder {//每个item的控件
        var icon: ImageView? = null
        var name: TextView? = null
        var grade: CircleTextImageView? = null
        var quantity: TextView? = null
        var fallOrRise: ImageView? = null
        var type: TextView? = null
        var standard: ImageView? = null
    }

    /**
     * Only stores the value; rows already shown keep their old metric until getView runs for them
     * again.
     */
    fun setIndexType(type: String){
        this.indexType = type
    }
}
