package com.zalratia.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.entity.CostBean;

import java.util.List;

/**
 * Rows of the arrears popup: a car park's name and the fee owed there.
 */
public class ArrearsPopAdp extends BaseAdapter {
	private List<CostBean> items;
	private LayoutInflater inflater;

	public ArrearsPopAdp(Context context, List<CostBean> items) {
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	class ViewHolder {
		TextView nameView;
		TextView priceView;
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.puplv_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
			holder.priceView = (TextView) convertView.findViewById(R.id.tvPrice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameView.setText(items.get(position).getParking_name());
		holder.priceView.setText("￥" + items.get(position).getFee());
		return convertView;
	}
}
