/*
 * Lists parking berths, one row per BerthResultBean showing its space number and price; setBerths
 * swaps in a new list and triggers a redraw.
 */
package com.zalratia.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.entity.BerthResultBean;

import java.util.List;

public class FreeDetailAdp extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BerthResultBean> berths;
	
	public FreeDetailAdp(Context context,List<BerthResultBean> berths) {
		inflater=LayoutInflater.from(context);
		this.berths=berths;
	}

	/**
	 * Replaces the list reference and calls notifyDataSetChanged, so getCount and getView then
	 * read the new list.
	 */
	public void setBerths(List<BerthResultBean> berths) {
		this.berths = berths;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return berths.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder=null;
		// Each row view is inflated once and its TextViews are cached in a ViewHolder stored as
		// the tag; recycled rows reuse the holder and only have their text rewritten.
		if(convertView==null){
			holder=new ViewHolder();
			convertView=inflater.inflate(R.layout.item_freedetail, null);
			holder.numberView=(TextView) convertView.findViewById(R.id.free_number);
			holder.priceView=(TextView) convertView.findViewById(R.id.free_price);
			holder.timeView=(TextView) convertView.findViewById(R.id.free_time);
			convertView.setTag(holder);
		}else{
			holder=(ViewHolder) convertView.getTag();
		}
		holder.numberView.setText("泊位编号："+berths.get(position).getSpaces_number());
		holder.priceView.setText("价格："+berths.get(position).getPriceStr());
		return convertView;
	}
	private class ViewHolder{
		TextView numberView;
		TextView priceView;
		TextView timeView;
	}
}
