/*
 * List adapter for a bottom menu. Each string becomes a menu row, and one extra cancel row is
 * appended at the end. The cancel row uses its own layout and view type, so recycled views of the
 * two kinds are never mixed.
 */
package cn.com.welvinor.app.irdata.Base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.welvinor.app.irdata.R;

import java.util.List;

public class BottomMenuAdapter extends BaseAdapter {

    private List<String> items;
    private int cancelType = 0;
    private int itemType = 1;

    public BottomMenuAdapter(List<String> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // Example: three items give a count of 4, and position 3 is the cancel row.
        return items.size() + 1;
    }

    public String getItemText(int position) {
        // The cancel row takes no text from the list, so items.get is never called past its end.
        return position == getCount() - 1 ? "" : items.get(position);
    }

    @Override
    public Object getItem(int position) {
        return getItemText(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two types, 0 for cancel and 1 for items, both below this count as BaseAdapter requires.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return position == getCount() - 1 ? cancelType : itemType;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (getItemViewType(position) == itemType) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_bottom_dialog_menu_item, null);
                holder.label = (TextView) view.findViewById(R.id.tv_menu);
                view.setTag(holder);
            }
            // On a recycled view the holder comes back from the tag, which avoids another
            // findViewById.
            holder = (ViewHolder) view.getTag();
            String text = getItemText(position);
            holder.label.setText(text);
        } else if (getItemViewType(position) == cancelType) {
            if (view == null) {
                view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_bottom_dialog_cancel_item, null);
            }
            String text = getItemText(position);
            // The cancel row keeps no holder and looks up its label each time.
            TextView tvMenu = (TextView) view.findViewById(R.id.tv_menu);
            tvMenu.setText(text);
        }
        return view;
    }

    static class ViewHolder {
        TextView label;
    }

}
