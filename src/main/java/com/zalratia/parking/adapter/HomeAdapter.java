/*
 * Feeds the home screen grid with six fixed entries, each an icon and a label taken by position
 * from the parallel arrays iconIds and labels. When a bitmap list is supplied, a non-null bitmap
 * at a position replaces that entry's built-in icon.
 */
package com.zalratia.parking.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratia.parking.R;

import java.util.List;

public class HomeAdapter extends BaseAdapter {
	/**
	 * iconIds and labels are index-aligned, and getCount uses iconIds.length, so both arrays must
	 * keep the same length.
	 */
	private final int[] iconIds = new int[] {
	R.mipmap.home_car_fast, R.mipmap.home_car_yy, R.mipmap.home_time_parking,
			R.mipmap.home_car_sm, R.mipmap.home_mall, R.mipmap.home_pay };

	private final String[] labels = new String[] { "快速停车", "预约停车", "车位共享", "反向寻车",
			"积分商城", "停车付费" };

	private Context context;
	/** Icons downloaded for the six entries, in the same order; null for the built-in ones. */
	private List<Bitmap> iconBitmaps;

	/**
	 * Without a bitmap list, every entry uses its built-in icon.
	 */
	public HomeAdapter(Context context) {
		this.context = context;
	}

	public HomeAdapter(Context context, List<Bitmap> iconBitmaps) {
		this.context = context;
		this.iconBitmaps = iconBitmaps;
	}

	@Override
	public int getCount() {
		return iconIds.length;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.gv_home_item, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The bitmap is checked per position: for example, a list whose third element is null
		// shows the built-in icon for the third entry only. Both branches set the icon, so a
		// recycled view never keeps another entry's image.
		if (iconBitmaps != null && iconBitmaps.get(position) != null) {
			holder.iconView.setImageBitmap(iconBitmaps.get(position));
		} else {
			holder.iconView.setImageResource(iconIds[position]);
		}
		holder.labelView.setText(labels[position]);
		return convertView;
	}

	public class ViewHolder {
		public final ImageView iconView;
		public final TextView labelView;
		public final View itemView;

		public ViewHolder(View itemview) {
			iconView = (ImageView) itemview.findViewById(R.id.ivHome);
			labelView = (TextView) itemview.findViewById(R.id.tvHome);
			itemView = itemview;
		}
	}
}
