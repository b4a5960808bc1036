/*
 * Builds the view for one position's item from its data.
 */
package cn.com.welvinor.app.irdata.modules.discover.adapters;

import android.content.Context;
import android.view.View;

public interface ItemViewFactory<T> {
    View createView(Banners banners, Context context, int position, T data);
}
