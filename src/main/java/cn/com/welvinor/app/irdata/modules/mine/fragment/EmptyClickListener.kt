/*
 * Shared no-op click listener, used where a dialog button needs a listener but no action.
 */
package cn.com.welvinor.app.irdata.modules.mine.fragment

import android.view.View

object EmptyClickListener : View.OnClickListener {
    override fun onClick(v: View?) {
    }
}
