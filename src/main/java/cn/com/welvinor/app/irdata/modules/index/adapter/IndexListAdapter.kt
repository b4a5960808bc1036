/*
 * Binds ranked ReturnIndex rows into the item_index_layout list row, recycling inflated views
 * through a tag-stored ViewHolder. getView fills each row from getItem(position): rank badge color
 * and number from the position, the service marker from IsService, and the trend icon plus
 * quantity from one of three field pairs chosen by indexType. setIndexType must be called before
 * rows are bound for the chosen fields to apply, since only getView reads it.
 */
package cn.com.welvinor.app.irdata.modules.index.adapter

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import cn.com.welvinor.app.irdata.R
import cn.com.welvinor.app.irdata.ViewFinder.findView
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnIndex
import cn.com.welvinor.app.irdata.util.SignUtils
import com.c.a.adapter.DataListAdapter
import com.common.base.util.ImageLoader
import com.thinkcool.circletextimageview.CircleTextImageView

class IndexListAdapter : DataListAdapter<ReturnData<List<ReturnIndex>>, ReturnIndex>() {

    /**
     * Starts as "10"; a value other than "10", "2" or "6" sets neither the trend icon nor the
     * quantity, so a recycled row keeps the previous row's values.
     */
    private var indexType = "10"
    private val imageLoader = ImageLoader()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val viewHolder: ViewHolder
        // Inflates and looks up child views only when there is no view to reuse; a reused view is
        // assumed to carry this ViewHolder in its tag.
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

        //排名有三种背景色
        if (position + 1 == 1 ) {
            viewHolder.grade?.setFillColor(Color.parseColor("#ff5b04"))
        } else if (position +1 ==2) {
            viewHolder.grade?.setFillColor(Color.parseColor("#fbb400"))
        } else if (position +1 ==3) {
            viewHolder.grade?.setFillColor(Color.parseColor("#ffd300"))
        }else{
            viewHolder.grade?.setFillColor(Color.parseColor("#d8d8d8"))
        }

        //是否达标标识的显示
        if (item.IsService) {
            viewHolder.standard?.visibility = View.VISIBLE
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not
            // shift between rows.
            viewHolder.standard?.visibility = View.INVISIBLE
        }
        //根据不同指数的类别显示不同的上涨下降平走的图标和数字
        if (indexType.equals("10")) {
            // The sign alone picks the icon: DmGrowth 5 gives rise, -2 gives fall, 0 gives flat.
            if (item.DmGrowth > 0) {
                viewHolder.fallOrRise?.setImageResource(R.drawable.rise)
            } else if (item.DmGrowth < 0) {
                viewHolder.fallOrRise?.setImageResource(R.drawable.fall)
            } else {
                viewHolder.fallOrRise?.setImageResource(R.drawable.flat)
            }
            viewHolder.quantity?.text = item.DayMachineNum.toString()
        } else if (indexType.equals("2")) {
            if (item.Growth > 0) {
                viewHolder.fallOrRise?.setImageResource(R.drawable.rise)
            } else if (item.Growth < 0) {
                viewHolder.fallOrRise?.setImageResource(R.drawable.fall)
            } else {
                viewHolder.fallOrRise?.setImageResource(R.drawable.flat)
            }
            viewHolder.quantity?.text = item.UseNum.toString()
        } else if (indexType.equals("6")) {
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
        // The badge number comes from list position, not from any item field, so it follows the
        // adapter's order.
        viewHolder.grade?.text = (position + 1).toString()

        // Forces a 50dp icon width on every bind; when layoutParams is null, null is written back
        // unchanged.
        var layoutParams = viewHolder.icon?.layoutParams
        if (layoutParams != null) {
            layoutParams.width = SignUtils.dp2px(50.0f)
        }
        viewHolder.icon?.layoutParams = layoutParams
        // The same default drawable is passed for both fallback arguments.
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
     * Only stores the value; rows already shown change on their next getView call.
     */
    fun setIndexType(indexType: String) {
        this.indexType = indexType
    }
}
