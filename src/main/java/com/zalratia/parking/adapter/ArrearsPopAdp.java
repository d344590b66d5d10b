/*
 * Builds each row of the arrears popup from the puplv_item layout, with the car park's name and
 * its fee after a ￥ sign. The list passed in is kept as it is, so the rows follow whatever that
 * list holds. Recycled rows reuse a holder stored in the view's tag, so the lookups run once per
 * new row.
 */
package com.zalratia.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.base.PBaseAdapter;
import com.zalratia.parking.entity.CostBean;

import java.util.List;

/**
 * Rows of the arrears popup: a car park's name and the fee owed there.
 */
public class ArrearsPopAdp extends PBaseAdapter<CostBean> {

	public ArrearsPopAdp(Context context, List<CostBean> items) {
		super(context);
		this.items = items;
	}

	class ViewHolder {
		TextView nameView;
		TextView priceView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflating with a null parent means the layout root's own layout parameters are not
			// applied against the list.
			convertView = inflater.inflate(R.layout.puplv_item, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
			holder.priceView = (TextView) convertView.findViewById(R.id.tvPrice);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.nameView.setText(items.get(position).getParking_name());
		// The fee is joined after the ￥ sign, so a fee of 12.5 shows as "￥12.5".
		holder.priceView.setText("￥" + items.get(position).getFee());
		return convertView;
	}
}
