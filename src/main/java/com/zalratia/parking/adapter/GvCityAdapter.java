package com.zalratia.parking.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalratia.parking.base.PBaseAdapter;
import com.zalratia.parking.entity.CityBean;

import java.util.List;

/**
 * City names in a grid of boxed cells (the history and hot cities of the city list).
 */
public class GvCityAdapter extends PBaseAdapter<CityBean> {

	public GvCityAdapter(Context context, List<CityBean> cities) {
		super(context);
		this.items = cities;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast requires every recycled view to be a TextView made by this method.
		TextView cell = (TextView) convertView;
		if (cell == null) {
			cell = new TextView(context);
			cell.setGravity(Gravity.CENTER);
			cell.setSingleLine(true);
			cell.setTextColor(Color.parseColor("#333333"));
			cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			// 8dp of padding converted to pixels and truncated. A density of 2.0 gives 16px, and
			// 1.5 gives 12px.
			int pad = (int) (8 * context.getResources().getDisplayMetrics().density);
			cell.setPadding(pad, pad, pad, pad);
			GradientDrawable box = new GradientDrawable();
			box.setColor(Color.WHITE);
			// The border width of 1 is in pixels, not dp, so it stays thin on every screen.
			box.setStroke(1, Color.parseColor("#dddddd"));
			cell.setBackgroundDrawable(box);
		}
		// Only the text changes per position; the styling is set once when the cell is created.
		cell.setText(items.get(position).getCity_name());
		return cell;
	}
}
