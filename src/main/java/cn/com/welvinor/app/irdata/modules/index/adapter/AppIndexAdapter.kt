/*
 * Builds the rows of the application index list with the same row layout and rules as
 * APPSearchAdapter; only the container type ReturnData<List<ReturnIndex>> differs. getView caches
 * child views in a ViewHolder tag on first inflation. It then binds the rank, IsService mark,
 * trend arrow, count, name, class name and logo from the item at that position. The metric it
 * binds follows indexType, which setIndexType replaces.
 */
package cn.com.welvinor.app.irdata.modules.index.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.com.welvinor.app.irdata.R
import cn.com.welvinor.app.irdata.ViewFinder
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnIndex
import com.c.a.adapter.DataListAdapter
import com.common.base.util.ImageLoader
import com.thinkcool.circletextimageview.CircleTextImageView

/**
 * 应用指数列表的适配器
 **/

class AppIndexAdapter : DataListAdapter<ReturnData<List<ReturnIndex>>, ReturnIndex>() {
    /**
     * Starts at "-2"; getView has branches only for "-2", "0" and "-1".
     */
    private var indexType: String = "-2"
    private var positions = ArrayList<Int>()
    private var imageLoader: ImageLoader

    init {
        // Created once with the adapter and used for every row's logo load.
        imageLoader = ImageLoader()
    }

    override fun getView(position: Int, view: View?, group: ViewGroup?): View? {
        var viewTag: ViewHolder
        var mView: View? = view
        // A fresh row is inflated only when the list offers none to recycle; the ViewHolder spares
        // repeated findView calls on reuse.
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
            // Recycled views are expected to carry this adapter's ViewHolder in their tag; any
            // other tag fails the cast.
            viewTag = mView.tag as ViewHolder
        }
        val item = getItem(position)
        // Ranks 1 to 3 each get their own fill, and every lower rank shares one; for example,
        // position 2 is rank 3. The fill is set on every bind because recycled rows keep their
        // last fill.
        if (position + 1 == 1) {
            viewTag.grade?.setFillColor(Color.parseColor("#ff5b04"))
        } else if (position + 1 == 2) {
            viewTag.grade?.setFillColor(Color.parseColor("#fbb400"))
        } else if (position + 1 == 3) {
            viewTag.grade?.setFillColor(Color.parseColor("#ffd300"))
        } else {
            viewTag.grade?.setFillColor(Color.parseColor("#d8d8d8"))
        }

        // INVISIBLE rather than GONE keeps the mark's space, so the text does not shift between
        // rows.
        if (item.IsService) {
            viewTag.standard?.visibility = View.VISIBLE
        } else {
            viewTag.standard?.visibility = View.INVISIBLE
        }

        // "-2" reads DmGrowth and DayMachineNum, "0" reads Growth and UseNum, and "-1" reads
        // TimeGrowth and UseTime. The count is shown with toString, so UseNum 120 shows "120".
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
        // The badge text is the same 1-based rank that chose the fill.
        viewTag.grade?.setText((position + 1).toString())
        val images = item.AppLogo
        // Backslash separators in AppLogo are turned into forward slashes before the path is
        // loaded.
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
     * Assignment only; visible rows show the new metric once they are bound again.
     */
    fun setIndexType(type: String){
        this.indexType = type
    }
}
