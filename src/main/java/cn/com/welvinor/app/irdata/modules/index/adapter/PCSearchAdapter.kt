/*
 * Shows search results as ranked ReturnIndex rows in the same item_index_layout row used for the
 * index list, reusing views through a tag-stored ViewHolder. getView sets the rank badge color and
 * number from the position, the service marker from IsService, and, depending on indexType, the
 * trend icon from a growth field's sign and the quantity from the matching count field.
 * setIndexType only stores the type, so it must be set before rows are bound.
 */
package cn.com.welvinor.app.irdata.modules.index.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.com.welvinor.app.irdata.R
import cn.com.welvinor.app.irdata.ViewFinder.findView
import cn.com.welvinor.app.irdata.modules.returnparams.IndexSearchResultData
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnIndex
import com.c.a.adapter.DataListAdapter
import com.common.base.util.ImageLoader
import com.thinkcool.circletextimageview.CircleTextImageView

/**
 * The row type is ReturnIndex while the first type argument is the search response wrapper, unlike
 * the list adapter.
 */
class PCSearchAdapter : DataListAdapter<ReturnData<IndexSearchResultData>, ReturnIndex>() {

    /**
     * Only "10", "2" and "6" update the trend icon and quantity; any other value leaves them as
     * the reused view had them.
     */
    private var indexType = "10"
    private val positions = ArrayList<Int>()

    private val imageLoader = ImageLoader()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val viewHolder: ViewHolder
        // A new row is inflated and its children found once; later calls read the holder back from
        // the tag.
        val convertView = if (convertView == null) {
            viewHolder = ViewHolder()
            val view = View.inflate(parent?.context, R.layout.item_index_layout, null)
            viewHolder.icon = findView(view, R.id.app_icon) as ImageView
            viewHolder.name = findView(view, R.id.app_name) as TextView
            viewHolder.grade = findView(view, R.id.app_grade) as CircleTextImageView
            viewHolder.quantity = findView(view, R.id.app_quantity) as TextView
            viewHolder.type = findView(view, R.id.app_type) as TextView
            viewHolder.fallOrRise = findView(view, R.id.app_fallOrRise) as ImageView
            viewHolder.standard = findView(view, R.id.iv_is_standard) as ImageView
            view.tag = viewHolder
            view
        } else {
            viewHolder = convertView.tag as ViewHolder
            convertView
        }

        val item = getItem(position)

        // Ranks 1 to 3 (positions 0 to 2) get their own fill colors and all others share one, so
        // each bind overwrites a recycled badge color.
        if (position + 1 == 1 ) {
            viewHolder.grade?.setFillColor(Color.parseColor("#ff5b04"))
        } else if (position +1 ==2) {
            viewHolder.grade?.setFillColor(Color.parseColor("#fbb400"))
        } else if (position +1 ==3) {
            viewHolder.grade?.setFillColor(Color.parseColor("#ffd300"))
        }else{
            viewHolder.grade?.setFillColor(Color.parseColor("#d8d8d8"))
        }
        // Hidden rows use INVISIBLE so the marker keeps its space.
        if (item.IsService) {
            viewHolder.standard?.visibility = View.VISIBLE
        } else {
            viewHolder.standard?.visibility = View.INVISIBLE
        }
        // Each branch pairs one growth field with one count; for example, with "2" a Growth of -1
        // shows the fall icon and UseNum as the quantity.
        if (indexType == "10") {
            if (item.DmGrowth > 0) {
                viewHolder.fallOrRise?.setImageResource(R.drawable.rise)
            } else if (item.DmGrowth < 0) {
                viewHolder.fallOrRise?.setImageResource(R.drawable.fall)
            } else {
                viewHolder.fallOrRise?.setImageResource(R.drawable.flat)
            }
            viewHolder.quantity?.text = item.DayMachineNum.toString()
        } else if (indexType == "2") {
            if (item.Growth > 0) {
                viewHolder.fallOrRise?.setImageResource(R.drawable.rise)
            } else if (item.Growth < 0) {
                viewHolder.fallOrRise?.setImageResource(R.drawable.fall)
            } else {
                viewHolder.fallOrRise?.setImageResource(R.drawable.flat)
            }
            viewHolder.quantity?.text = item.UseNum.toString()
        } else if (indexType == "6") {
            if (item.TimeGrowth > 0) {
                viewHolder.fallOrRise?.setImageResource(R.drawable.rise)
            } else if (item.TimeGrowth < 0) {
                viewHolder.fallOrRise?.setImageResource(R.drawable.fall)
            } else {
                viewHolder.fallOrRise?.setImageResource(R.drawable.flat)
            }
            viewHolder.quantity?.text = item.UseTime.toString()
        }

        viewHolder.name?.text = item.AppName
        viewHolder.type?.text = item.KclassName
        // The rank number is position + 1, so it reflects the order of results in the adapter.
        viewHolder.grade?.text = (position + 1).toString()
        // No width is set on the icon here, so its size comes from the row layout; the default
        // drawable fills both fallback arguments.
        imageLoader.displayImage(viewHolder.icon, item.AppLogo, R.drawable.default_image, R.drawable.default_image)
        return convertView
    }

    class ViewHolder {
        var icon: ImageView? = null
        var name: TextView? = null
        var grade: CircleTextImageView? = null
        var quantity: TextView? = null
        var fallOrRise: ImageView? = null
        var type: TextView? = null
        var standard: ImageView? = null
    }

    /**
     * Takes effect for rows bound after the call; it does not refresh rows already on screen.
     */
    fun setIndexType(indexType: String) {
        this.indexType = indexType
    }
}
