/*
 * Base adapter that keeps its own item list and builds count, bounds-checked lookup and position
 * ids on it.
 */
package com.ralmevia.videoplayer.smartvideoplayer.popup;

import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListBaseAdapter<T> extends BaseAdapter {
	public List<T> items = new ArrayList<T>();

	/**
	 * With both flags fixed, the list is always cleared and then refilled by copying newItems, so
	 * later reordering of the caller's list does not reach the adapter; null leaves it empty.
	 */
	public void replaceItems(List<T> newItems) {
		
		boolean dropAllItems = true;
		boolean asFirstItems = false;
		if (dropAllItems)
			items.clear();
		
		if (newItems != null){
			if(asFirstItems){
				items.addAll(0, newItems);
			}
			else
				items.addAll(newItems);
		}
		
		notifyDataSetChanged();
	}

	public int getCount() {
		return items.size();
	}

	public boolean isEmpty() {
		return getCount() == 0;
	}

	/**
	 * Out-of-range positions yield null instead of throwing.
	 */
	public T getItem(int position) {
		if (position >= 0 && position < getCount())
			return items.get(position);
		else
			return null;
	}

	public long getItemId(int position) {
		return position;
	}
	
	
}
