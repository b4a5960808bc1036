/*
 * Implements a two-level picker as a LinearLayout holding a parent ListView and a child ListView,
 * each driven by an ExpandTabItemAdapter. bind supplies the parents and a parallel list of child
 * groups, where childrenGroups[i] holds the children of parents[i]. Tapping a parent loads its
 * group into the shared children list and shows the child list. Tapping a child, or the parent
 * literally named 全部分类, closes the popup through ExpandMenuView, sets the toggle text and reports
 * the choice to OnSelectListener. When bind runs, the highlight is restored from saved texts if
 * any were given, otherwise from saved IDs, and otherwise the first parent is highlighted.
 */
package cn.com.welvinor.app.irdata.modules.common.widget.expandmenu

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import cn.com.welvinor.app.irdata.R
import cn.com.welvinor.app.irdata.modules.returnparams.ReturnClasses

class ExpandTabPopView(context: Context) : LinearLayout(context) {

    private var parentListView: ListView? = null
    private var childListView: ListView? = null

    private var childAdapter: ExpandTabItemAdapter? = null
    private var parentAdapter: ExpandTabItemAdapter? = null

    private var selectedClass: ReturnClasses? = null
    /**
     * Index of the last tapped parent; it stays 0 until a tap, so bind initially loads group 0.
     */
    private var selectedPosition: Int = 0
    private var topText: String? = null
    private var bottomText: String? = null
    private var parentId: String? = null
    private var childId: String? = null

    private var expandMenuView: ExpandMenuView? = null
    private var onSelectListener: OnSelectListener? = null

    private var parents: List<ReturnClasses> = ArrayList()
    /**
     * One list object is kept as the child adapter's items and refilled in place each time rather
     * than replaced.
     */
    private val children = ArrayList<ReturnClasses>()
    private var childrenGroups: List<ArrayList<ReturnClasses>> = ArrayList()
    /**
     * ID of the last tapped parent, sent as parentsKey in every onSelect call.
     */
    private var selectedParentId: String = ""


    init {
        initViews(context)
    }

    private fun initViews(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.expand_tab_popview2_layout,
                this, true)
        parentListView = findViewById<ListView>(R.id.parent_listView)
        childListView = findViewById<ListView>(R.id.child_listView)

        parentAdapter = ExpandTabItemAdapter()
        parentAdapter?.setTextSize(16f)
        // Selected rows use the gray color and other rows use the selector drawable.
        parentAdapter?.setBackgrounds(R.color.background_color_gray, R.drawable.expand_tab_popview_item_selector)
        parentListView?.setAdapter(parentAdapter)
        parentAdapter?.setListener(object : ExpandTabItemAdapter.OnItemClickListener {

            override fun onItemClick(adapter: ExpandTabItemAdapter, position: Int) {
                // Taps on parents that have no matching child group are ignored.
                if (position < childrenGroups.size) {
                    selectedPosition = position
                    selectedClass = adapter.getItem(position) as ReturnClasses
                    selectedParentId = selectedClass!!.ID
                    // Any parent other than 全部分类 opens its children. 全部分类 itself is final: the
                    // popup closes, and onSelect receives that parent's ID as both keys.
                    if (selectedClass?.className != "全部分类") {
                        childListView?.visibility = View.VISIBLE
                        children.clear();
                        children.addAll(childrenGroups.get(position))
                        childAdapter?.setItems(children)
                    } else {
                        // Without a select listener the tap only records the selection and leaves
                        // the popup open.
                        if (onSelectListener != null) {
                            expandMenuView?.dismissPopup()
                            childListView?.visibility = View.INVISIBLE
                            expandMenuView?.setToggleButtonText(selectedClass!!.className)
                            onSelectListener?.onSelect(selectedClass!!.className, selectedParentId, selectedClass!!.ID)
                        }
                    }
                }
            }
        })

        childListView?.visibility = View.INVISIBLE
        childAdapter = ExpandTabItemAdapter()
        childAdapter?.setTextSize(16f)
        childAdapter?.setBackgrounds(R.color.background_color_gray, R.drawable.expand_tab_popview_item_selector)
        childListView?.setAdapter(childAdapter)
        childAdapter?.setListener(object : ExpandTabItemAdapter.OnItemClickListener {
            override fun onItemClick(adapter: ExpandTabItemAdapter, position: Int) {
                val childClass = adapter.getItem(position) as ReturnClasses
                // The child list is hidden on every child tap, whether or not a listener is set.
                childListView?.visibility = View.INVISIBLE
                if (onSelectListener != null) {
                    expandMenuView?.dismissPopup()
                    // For the entry named 全部, the toggle shows the parent's name, but onSelect
                    // still receives the child's own text and ID.
                    if (childClass.className != "全部") {
                        expandMenuView?.setToggleButtonText(childClass.className)
                        onSelectListener?.onSelect(childClass.className, selectedParentId, childClass.ID)
                    } else {
                        expandMenuView?.setToggleButtonText(selectedClass!!.className)
                        onSelectListener?.onSelect(childClass.className, selectedParentId, childClass.ID)
                    }
                }
            }
        })

    }

    /**
     * Takes effect only if called before bind, which reads these texts to restore the highlight.
     * parentText is matched against parent className values.
     */
    fun setTexts(parentText: String, childText: String) {
        topText = parentText
        bottomText = childText
    }

    fun setOnSelectListener(onSelectListener: OnSelectListener) {
        this.onSelectListener = onSelectListener
    }

    fun  bind(expandMenuView: ExpandMenuView, parents: List<ReturnClasses>,
              childrenGroups: List<ArrayList<ReturnClasses>>, onSelectListener: OnSelectListener) {
        this.parents = parents
        this.childrenGroups = childrenGroups
        parentAdapter?.setItems(parents)
        children.addAll(this.childrenGroups.get(selectedPosition))
        childAdapter?.setItems(children)
        this.expandMenuView = expandMenuView
        this.onSelectListener = onSelectListener
        // Saved texts take priority over IDs. For example, topText "B" leads to restoreFromTexts
        // even when parentId is also set.
        if (topText == null && parentId == null) {
            if (this.childrenGroups.size >= 0)
                parentAdapter?.setSelectedText(this.parents.get(0).className)
        } else if (topText != null) {
            restoreFromTexts()
        } else {
            restoreFromIds()
        }

    }

    interface OnSelectListener {
        fun onSelect(showText: String, parentsKey: String, childrenKey: String)
    }

    private fun restoreFromTexts() {

        // With parents [A, B, C] and topText "B", the loop stops at index 1, so group 1 fills the
        // child list.
        if (childrenGroups.size > 0) {
            parentAdapter?.setSelectedText(topText!!)
            // index ends equal to parents.size when no parent's className matches topText (a stale
            // saved text); the first group, as bind loaded it, is kept then.
            var index = 0
            for (parent in parents) {
                if (parent.className == topText) {
                    break
                }
                index++
            }
            children.clear()
            children.addAll(childrenGroups.getOrElse(index) { childrenGroups.get(0) })
            // bottomText is always non-null here because setTexts stores both texts together.
            childAdapter?.setSelectedText(bottomText!!)
            childAdapter?.setItems(children)
        }
    }

    /**
     * Looks up the parent by ID, counting positions until the match, and highlights it by name. It
     * then highlights the child whose ID equals childId; if no child matches, no child row is
     * highlighted.
     */
    private fun restoreFromIds() {

        if (childrenGroups.size > 0) {
            var index = 0;
            for (parent in parents) {
                if (parent.ID == parentId) {
                    parentAdapter?.setSelectedText(parent.className);
                    break;
                }
                index++;
            }
            children.clear();
            children.addAll(childrenGroups.get(index));
            for (child in children) {
                if (child.ID == childId) {
                    childAdapter?.setSelectedText(child.className);
                    break;
                }
            }
            // setItems calls notifyDataSetChanged, which makes both the new children and the child
            // highlight visible.
            childAdapter?.setItems(children);
        }
    }
}
