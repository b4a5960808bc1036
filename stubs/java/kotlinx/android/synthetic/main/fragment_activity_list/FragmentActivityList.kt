// Stand-in for the view properties that the Kotlin Android Extensions compiler plugin generates for layout
// fragment_activity_list on a Fragment (kotlinx.android.synthetic.main.fragment_activity_list.*); the plugin cannot
// run here. Only the property ActivityListFragment uses, looked up in the fragment's view.
package kotlinx.android.synthetic.main.fragment_activity_list

import android.support.v4.app.Fragment
import cn.com.welvinor.app.irdata.Base.IRSNetListView
import cn.com.welvinor.app.irdata.R

/**
 * This throws while the fragment has no view, where the plugin's lookup gives null.
 */
val Fragment.member_activity_list: IRSNetListView get() = view!!.findViewById(R.id.member_activity_list)
