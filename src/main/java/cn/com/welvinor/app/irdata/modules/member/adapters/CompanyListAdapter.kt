/*
 * Binds CompanyInfo items to list rows and animates a per-row info panel that folds open and shut.
 * getView fills in the name, financing status, highlighted figures and logo, then rebuilds two
 * rows of generated tag TextViews. It also wires a header click that collapses every visible panel
 * among the parent's child rows, then expands this row's panel if it was hidden. expand and
 * collapse run a 300 ms rotationX animation alongside a height animation between 0 and 70 dp. The
 * shared toggleReady flag ignores clicks until a rotation finishes.
 */
package cn.com.welvinor.app.irdata.modules.member.adapters

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.graphics.Color
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import cn.com.welvinor.app.irdata.R
import cn.com.welvinor.app.irdata.modules.returnparams.CompanyInfo
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnCompany
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnData
import cn.com.welvinor.app.irdata.util.SignUtils.dp2px
import cn.com.welvinor.app.irdata.util.SignUtils.highlightText

import com.c.a.adapter.DataListAdapter
import com.common.base.util.ImageLoader

import kotlinx.android.synthetic.main.item_company_layout.view.*

/**
 * Company List Item Adapter
 */
class CompanyListAdapter : DataListAdapter<ReturnData<ReturnCompany>, CompanyInfo>() {
    // One loader instance serves every row this adapter binds.
    private val imageLoader: ImageLoader = ImageLoader()
    // Cleared when expand or collapse starts and set back to true when that rotation ends. While
    // it is false, header clicks do nothing, so two animations cannot overlap.
    private var toggleReady: Boolean = true


    override fun getView(position: Int, v: View?, parent: ViewGroup?): View {
        var convertView = v
        if (convertView == null)
            convertView = View.inflate(parent?.context, R.layout.item_company_layout, null)
        val item = getItem(position)

        // Every bind starts with the panel hidden, so a recycled row does not show an open panel
        // left over from another item.
        convertView!!.ll_company_info.visibility = View.GONE
        convertView.tv_company_name.text = item.name
        convertView.tv_company_status.text = item.financing
        highlightText(convertView.tv_company_marketValue,
                "参考市值/估值(亿元) : " + item.marketValue,
                item.marketValue.toString(),
                Color.parseColor("#69c72b"))
        highlightText(convertView.tv_company_revenue,
                "${item.year}年营收(亿元) :  " + item.revenue,
                item.revenue.toString(),
                Color.parseColor("#69c72b"))
        // A growth rate of "-" is printed and highlighted without a percent sign. Any other value
        // gets one, e.g. "12.5" shows "营收增长 :  12.5%" with "12.5%" highlighted.
        if (item.revenueGrowthRate != "-") {
            highlightText(convertView.tv_company_increase,
                    "营收增长 :  " + item.revenueGrowthRate + "%",
                    item.revenueGrowthRate.toString() + "%",
                    Color.parseColor("#69c72b"))
        } else {
            highlightText(convertView.tv_company_increase,
                    "营收增长 :  " + item.revenueGrowthRate,
                    item.revenueGrowthRate.toString(),
                    Color.parseColor("#69c72b"))
        }
        imageLoader.displayImage(convertView.company_logo, item.logo, R.drawable.company_icon, R.drawable.company_icon)
        // Cleared before tags are added, so rebinding a recycled row does not pile up tags from
        // earlier items.
        convertView.ll_tracks.removeAllViews()
        item.speedway.forEach {
            val trackView = TextView(parent?.context)
            trackView.setBackgroundResource(R.drawable.bg_text_track)
            trackView.gravity = Gravity.CENTER
            trackView.setTextColor(Color.parseColor("#FBB400"))
            trackView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            val paddingSize = dp2px(2f)
            // Vertical padding is half the horizontal, e.g. if dp2px(2f) gives 4 px, that is 4 px
            // left and right and 2 px top and bottom.
            trackView.setPadding(paddingSize, paddingSize / 2, paddingSize, paddingSize / 2)
            trackView.isSingleLine = true
            trackView.ellipsize = TextUtils.TruncateAt.END
            trackView.text = it
            convertView.ll_tracks.addView(trackView)
            // Layout params exist only after addView, which supplies LinearLayout params. The 20
            // margin is raw pixels, not dp.
            val params = trackView.layoutParams as LinearLayout.LayoutParams
            params.leftMargin = 20
            trackView.layoutParams = params
        }

        convertView.ll_originator.removeAllViews()
        item.ceo.forEach {
            val ceoView = TextView(parent?.context)
            ceoView.gravity = Gravity.CENTER
            ceoView.setTextColor(Color.parseColor("#666666"))
            ceoView.isSingleLine = true
            ceoView.ellipsize = TextUtils.TruncateAt.END
            ceoView.text = it
            convertView.ll_originator.addView(ceoView)
            val params = ceoView.layoutParams as LinearLayout.LayoutParams
            params.leftMargin = 20
            ceoView.layoutParams = params
        }

        convertView.ll_company_name.setOnClickListener {
            if (toggleReady) {
                // collapse every other expanded info panel in the list
                (0 until parent?.childCount!!)
                        .map {
                            // findViewById returns null for a child without the panel, and the
                            // filter drops those, so only panels currently VISIBLE are collapsed.
                            parent?.getChildAt(it)!!.findViewById<LinearLayout>(R.id.ll_company_info)
                        }
                        .filter { it?.id != null && it.visibility == View.VISIBLE }
                        .forEach { collapse(it) }
                // If this row's own panel was open, the loop above has just collapsed it, but it
                // stays VISIBLE until the rotation ends. It is therefore not reopened, and
                // clicking an open row's header closes it.
                if (convertView.ll_company_info.visibility == View.GONE)
                    expand(convertView.ll_company_info)
            }
        }

        return convertView
    }

    // Folds the panel up: height shrinks from 70 dp to 0 while it rotates away. It is hidden, and
    // clicks are re-enabled, only in the rotation's end callback.
    fun collapse(view: View) {
        toggleReady = false
        // A pivot at the top-left makes the panel hinge about its top edge.
        view.pivotY = 0f
        view.pivotX = 0f
        // -0.9f * 100 is -90 degrees, leaving the panel edge-on.
        val rotationAnimator: ObjectAnimator = ObjectAnimator.ofFloat(view, "rotationX", 0f, -0.9f * 100)
        val heightAnimator = ValueAnimator.ofInt(dp2px(70f), 0)
        rotationAnimator.duration = 300.toLong()
        heightAnimator.duration = 300.toLong()
        rotationAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                view.visibility = View.GONE
                toggleReady = true
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        heightAnimator.addUpdateListener(CollapseHeightListener(view))
        heightAnimator.start()
        rotationAnimator.start()
    }

    // Mirrors collapse: the panel becomes visible when the rotation starts, then grows from 0 to a
    // fixed 70 dp whatever its content, while rotating from -90 degrees back to flat.
    public fun expand(view: View) {
        toggleReady = false
        view.pivotY = 0f
        view.pivotX = 0f
        val rotationAnimator: ObjectAnimator = ObjectAnimator.ofFloat(view, "rotationX", -0.9f * 100, 0f)
        val heightAnimator = ValueAnimator.ofInt(0, dp2px(70f))
        rotationAnimator.duration = 300.toLong()
        heightAnimator.duration = 300.toLong()
        rotationAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                view.visibility = View.VISIBLE
            }

            override fun onAnimationEnd(animation: Animator) {
                toggleReady = true
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }

        })
        heightAnimator.addUpdateListener(ExpandHeightListener(view))
        heightAnimator.start()
        rotationAnimator.start()
    }

    // Writes each animated height into the view's layout params and requests layout, so the row
    // resizes frame by frame.
    private class CollapseHeightListener(v: View) : ValueAnimator.AnimatorUpdateListener {
        val view = v

        override fun onAnimationUpdate(animation: ValueAnimator?) {
            view.layoutParams.height = animation?.animatedValue as Int
            view.requestLayout()
        }

    }

    // Behaves the same as CollapseHeightListener; the animator it is attached to decides whether
    // the height grows or shrinks.
    private class ExpandHeightListener(v: View) : ValueAnimator.AnimatorUpdateListener {
        val view = v

        override fun onAnimationUpdate(animation: ValueAnimator?) {
            view.layoutParams.height = animation?.animatedValue as Int
            view.requestLayout()
        }

    }


}
