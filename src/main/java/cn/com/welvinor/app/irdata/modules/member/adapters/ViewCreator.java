/*
 * Callback that builds one view from a banner, context, position and data item.
 */
package cn.com.welvinor.app.irdata.modules.member.adapters;

import android.content.Context;
import android.view.View;

public interface ViewCreator<T> {
    View createView(MemberBanners banner, Context context, int position, T data);
}
