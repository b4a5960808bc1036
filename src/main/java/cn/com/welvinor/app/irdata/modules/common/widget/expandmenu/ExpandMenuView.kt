/*
 * Shows a horizontal row of toggle tabs, each of which opens a drop-down PopupWindow holding a
 * caller-supplied view inside a coloured backdrop. addMenuItem inflates one tab, tags its CheckBox
 * with a running index and stores the backdrop in mViews at that same index. Clicks record
 * selectedToggle, selectedIndex and arrowView, then call togglePopup. One PopupWindow is created
 * lazily and reused, and showPopup swaps its content. Every dismissal ends in onDismiss, which
 * re-enables and unchecks the tab and turns the arrow back.
 */
package cn.com.welvinor.app.irdata.modules.common.widget.expandmenu

import android.app.Activity
import android.content.Context
import android.content.res.TypedArray
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.animation.RotateAnimation
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import cn.com.welvinor.app.irdata.R

/**
 * Implements OnDismissListener so the shared popup reports its closing back to this view.
 */
class ExpandMenuView : LinearLayout, PopupWindow.OnDismissListener {

    /**
     * Display size captured in readAttributes: the width sizes the popup and the height sizes each
     * menu's content.
     */
    private var mWindowHeight: Int = 0
    private var mWindowWidth: Int = 0

    private var context: Context? = null
    /**
     * Next tab tag. Each addMenuItem adds one child and one mViews entry, so a tag equals both
     * indexes while only addMenuItem adds children.
     */
    private var tagCounter: Int = 0
    private var selectedToggle: CheckBox? = null
    private var selectedIndex: Int = 0

    /**
     * Null until the first togglePopup, then reused for every menu.
     */
    private var popUpContentView: PopupWindow? = null
    private var arrowView: ImageView? = null
    private var selectedLayout: LinearLayout? = null

    constructor(context: Context?) : super(context) {
        readAttributes(context, null)
    }

    constructor(context: Context?,
                attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    /**
     * 各菜单内容View
     */
    private val mViews = ArrayList<RelativeLayout>()
    // 各类属性全局属性
    private var toggleBackgroundRes: Int? = 0
    /**
     * Nullable because they are read through typedArray?. A value of 0 means unset, and
     * addMenuItem then keeps the default styling.
     */
    private var toggleBackgroundColor: Int? = 0
    private var toggleTextColor: Int? = 0
    private var panelBackgroundColor: Int? = 0
    private var toggleTextSize: Float? = 0f

    /**
     * 从attrs.xml中读取值
     */
    fun readAttributes(context: Context?, attrs: AttributeSet?) {
        this.context = context
        var typedArray: TypedArray? = null
        try {
            // Attributes are read by position, so each index must match the attribute order in the
            // ExpandMenuView styleable.
            typedArray = context?.obtainStyledAttributes(attrs, R.styleable.ExpandMenuView)
            toggleBackgroundRes = typedArray?.getResourceId(1, 0)
            // Colours are read as colour values (a @color reference resolved), since they go to
            // setBackgroundColor.
            toggleBackgroundColor = typedArray?.getColor(2, 0)
            panelBackgroundColor = typedArray?.getColor(0, 0)
            toggleTextSize = typedArray?.getDimension(4, 0f)
            toggleTextColor = typedArray?.getColor(3, 0)
        }catch (e: Exception) {
            // On failure the fields keep their earlier values, usually 0, so the defaults apply.
            e.printStackTrace()
        }finally {
            typedArray?.recycle()
        }

        // The context is cast to Activity, so any other Context throws ClassCastException here.
        mWindowWidth = (this.context as Activity).windowManager.defaultDisplay.width
        mWindowHeight = (this.context as Activity).windowManager.defaultDisplay.height
        this.orientation = LinearLayout.HORIZONTAL
    }

    /**
     * Reached for every dismissal, whether from a toggle, the backdrop or an outside touch.
     * isChecked is cleared before rotateArrow, so the arrow animates from 180 to 360 degrees.
     */
    override fun onDismiss() {
        // 延迟10ms后恢复按钮状态并旋转箭头
        postDelayed(Runnable {
            selectedToggle?.isEnabled = true
            selectedToggle?.isChecked = false
            selectedLayout?.isEnabled = true
            rotateArrow()
        }, 10)

    }

    /**
     * @param menuTitle  菜单标题
     * @param itemView   菜单内容View
     */
    fun addMenuItem(menuTitle: String, itemView: ViewGroup) {
        //  添加 Toggle按钮
        val linearLayout = LayoutInflater.from(context).inflate(R.layout.expand_tab_toggle_button, this, false) as LinearLayout
        val toggleButton = linearLayout.findViewById<CheckBox>(R.id.Toggle_Button)
        // If both a background resource and a background colour are set, the colour wins because
        // it is applied second.
        if (toggleBackgroundRes != 0) {
            toggleButton.setBackgroundResource(toggleBackgroundRes!!)
        }
        if (toggleBackgroundColor != 0) {
            toggleButton.setBackgroundColor(toggleBackgroundColor!!)
        }
        if (toggleTextColor != 0) {
            toggleButton.setTextColor(toggleTextColor!!)
        }
        if (toggleTextSize != 0f) {
            // getDimension gave pixels, so the size is set in pixels (not scaled again as sp).
            toggleButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, toggleTextSize!!)
        }
        toggleButton.text = menuTitle
        // Post-increment: the first tab gets tag 0, the second gets 1.
        toggleButton.tag = tagCounter++

        toggleButton.setOnClickListener { v ->
            val checkBox = v as CheckBox
            // Unchecks and re-enables the previously chosen tab when another tab is picked.
            if (selectedToggle != null && selectedToggle !== checkBox) {
                selectedToggle?.isChecked = false
                selectedToggle?.isEnabled = true
            }
            arrowView = (checkBox.parent as LinearLayout).findViewById(R.id.arrows)
            selectedToggle = checkBox
            // CheckBox flips its own checked state before this listener runs, so togglePopup sees
            // the new state.
            selectedIndex = selectedToggle?.tag as Int
            togglePopup()
        }

        // 设置监听事件
        linearLayout.setOnClickListener { v ->
            if (selectedToggle != null && selectedToggle !== toggleButton) {
                selectedToggle?.isChecked = false
                selectedToggle?.isEnabled = true
                selectedLayout?.isEnabled = true
            }
            selectedLayout = v as LinearLayout
            arrowView = v.findViewById(R.id.arrows)
            selectedToggle = v.findViewById(R.id.Toggle_Button)
            selectedIndex = selectedToggle?.tag as Int
            // A tap on the surrounding layout does not reach the CheckBox, so its state is flipped
            // here by hand.
            val wasChecked = selectedToggle!!.isChecked
            selectedToggle?.isChecked = !wasChecked
            togglePopup()
        }

        // 将Toggle Button添加到 toggle View 容器中
        addView(linearLayout)

        // 添加 背景阴影试图
        val shadow = RelativeLayout(context)
        if (panelBackgroundColor != 0) {
            shadow.setBackgroundColor(panelBackgroundColor!!)
        } else {
            // Fallback backdrop colour used when no panel colour attribute was given.
            shadow.setBackgroundColor(Color.parseColor("#b0000000"))
        }

        // 菜单内容的高度设为窗口高度
        val lineparam = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                mWindowHeight * (1))
        shadow.addView(itemView, lineparam)

        // 点击阴影view时隐藏菜单
        shadow.setOnClickListener{
            // Tapping the backdrop closes the popup and unchecks the tab.
            dismissPopup()
        }

        // 将阴影View添加到待显示View数组中
        mViews.add(shadow)
    }

    /**
     *  修改 Toggle Button 的Text
     */
    fun setToggleButtonText(tabTitle: String) {
        // Relies on the child index equalling the tab's tag.
        getChildAt(selectedIndex).findViewById<CheckBox>(R.id.Toggle_Button).text = tabTitle
    }


    // 控制PopWindow显示与隐藏
    fun togglePopup() {
        // 如果窗口还没有创建
        if (popUpContentView == null) {
            // 初始化 PopWindow
            popUpContentView = PopupWindow(mViews[selectedIndex],
                    mWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                isFocusable = false
                isOutsideTouchable = true
                animationStyle = R.style.PopupWindowAnimation
                setOnDismissListener(this@ExpandMenuView)
            }
        }

        val popUpContentViewTmp = popUpContentView!!
        // A checked tab opens the popup and turns the arrow to 180 degrees. If the popup is
        // already showing, it closes, and onDismiss then resets the tab. An unchecked tab only
        // closes a showing popup.
        if (selectedToggle!!.isChecked) {
            if (popUpContentViewTmp.isShowing) {
                popUpContentViewTmp.apply {
                    setOnDismissListener(this@ExpandMenuView)
                    dismiss()
                }
            } else {
                showPopup()
                rotateArrow()
            }
        } else {
            if (popUpContentViewTmp.isShowing) {
                popUpContentViewTmp.dismiss()
            }
        }

    }

    /**
     * 隐藏菜单
     */
    fun dismissPopup(): Boolean {
        // Returns true only when a popup that was showing got closed.
        val popUpContentViewTmp = popUpContentView
        if (popUpContentViewTmp != null) {
            if (popUpContentViewTmp.isShowing) {
                popUpContentViewTmp.dismiss()
                selectedToggle?.isChecked = false
                return true
            }
        }
        return false
    }

    /**
     * 显示菜单
     */
    fun showPopup() {
        // While the popup is open the tab cannot be clicked, so it closes through the backdrop or
        // an outside touch.
        selectedToggle?.isEnabled = false
        selectedLayout?.isEnabled = false
        val popUpContentViewTmp = popUpContentView
        // 设置要显示的view
        if (popUpContentViewTmp?.contentView != mViews[selectedIndex]) {
            popUpContentViewTmp?.contentView = mViews[selectedIndex]
        }
        // Android 7.0 上按自身在屏幕上的位置显示
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            val location = IntArray(2)
            this.getLocationOnScreen(location)
            popUpContentViewTmp?.showAtLocation(this, Gravity.NO_GRAVITY, 0, location[1] + this.height)
        } else {
            popUpContentViewTmp?.showAsDropDown(this, 0, 0)
        }
    }

    /**
     * 旋转箭头
     */
    private fun rotateArrow() {
        // Needs arrowView from an earlier click. The pivot is the arrow's centre, for example (12,
        // 12) for a 24×24 arrow, and fillAfter keeps the final angle.
        val arrowViewTmp = arrowView!!
        val pivotX = arrowViewTmp.width / 2.0f
        val pivotY = arrowViewTmp.height / 2.0f
        val fromDegrees: Float
        val toDegrees: Float
        if (!selectedToggle!!.isChecked) {
            fromDegrees = 180.0f
            toDegrees = 360.0f
        } else {
            fromDegrees = 0.0f
            toDegrees = 180.0f
        }
        val rotateAnimation = RotateAnimation(fromDegrees, toDegrees, pivotX, pivotY)
        rotateAnimation.duration = 500
        rotateAnimation.fillAfter = true
        arrowView?.startAnimation(rotateAnimation)
    }


}
