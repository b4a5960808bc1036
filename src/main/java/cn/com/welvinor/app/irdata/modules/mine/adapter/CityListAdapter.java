/*
 * Binds each City to one list row showing its title, reusing the recycled row when the list
 * supplies one.
 */
package cn.com.welvinor.app.irdata.modules.mine.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.R;
import cn.com.welvinor.app.irdata.modules.returnparams.City;

import com.c.a.adapter.DataListAdapter;

/**
 * 文件说明：城市列表适配器
 */
public final class CityListAdapter extends DataListAdapter<City, City> {
    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {

        View tempConvertView = convertView;
        if (tempConvertView == null) {
            // Inflates only when there is no recycled row. A null parent would pass a null context
            // to inflate.
            tempConvertView = View.inflate(parent != null ? parent.getContext() : null, R.layout.item_city_list, null);
        }
        // The item comes from DataListAdapter by position.
        City item = getItem(pos);
        ((TextView) tempConvertView.findViewById(R.id.city_name)).setText(item.getTitle());

        return tempConvertView;
    }

}
