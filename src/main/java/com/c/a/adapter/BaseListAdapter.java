/*
 * Holds the list behind an Android BaseAdapter. getCount, getItem and getItemId all read the one
 * items field, which setList2 must set first; getList returns that same reference.
 */
package com.c.a.adapter;

import android.widget.BaseAdapter;

import java.util.List;

/**
 * 拓展了{@code BaseAdapter}，增加了集合类和数据返回值
 * 特别增加类数据动态更新能力,{@code setList2()}
 */
public abstract class BaseListAdapter<E> extends BaseAdapter {

    private List<E> items;

    @Override
    public int getCount() {
        // Calling this before setList2 throws an Error instead of returning 0; an empty list does
        // return 0.
        if (items == null) {
            throw new ExceptionInInitializerError(this.getClass().getName() + "has not invoke void setList()," +
                    "then this filed list is null");
        }
        return items.size();
    }

    @Override
    public E getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setList2(List<E> list) {
        this.items = list;
    }

    public List<E> getList() {
        return this.items;
    }

}
