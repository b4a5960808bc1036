/*
 * Declares no members; its Item parameter becomes BaseListAdapter's element type.
 */
package com.c.a.adapter;

public abstract class DataListAdapter<ReturnData,Item> extends BaseListAdapter<Item>{


}
