/*
 * Generic list adapter base that holds items of type T, so subclasses supply only getView. Each
 * method that changes the list calls notifyDataSetChanged so the bound view redraws.
 */
package com.zalratia.parking.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 通用Adapter
 */
public abstract class PBaseAdapter<T> extends BaseAdapter {
	protected List<T> items = new ArrayList<T>();
	protected Context context;
	protected LayoutInflater inflater;
	

	public PBaseAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	public boolean isEmpty() {
		return items.isEmpty();
	}

	public void addItems(List<T> items) {
		this.items.addAll(items);
		notifyDataSetChanged();
	}

	/**
	 * The given list is adopted by reference, not copied, so later addItems or clear calls act on
	 * the caller's list. A null list would make getCount throw.
	 */
	public void setItems(List<T> items) {
		if (this.items != items) {
			this.items.clear();
		}
		this.items = items;
		notifyDataSetChanged();
	}

	public void clear() {
		this.items.clear();
		notifyDataSetChanged();
	}
	

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not stay with an item when items move.
		return position;
	}

	@Override
	public abstract View getView(int position, View convertView,ViewGroup parent);

}
