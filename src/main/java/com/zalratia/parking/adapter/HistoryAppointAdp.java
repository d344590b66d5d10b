/*
 * Supplies a fixed three rows of the appointment-history layout and holds no data source; each row
 * is shown as inflated, with no text set by this adapter.
 */
package com.zalratia.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalratia.parking.R;

public class HistoryAppointAdp extends BaseAdapter {
	private LayoutInflater inflater;

	public HistoryAppointAdp(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// Constant three rows, whatever the caller's data.
		return 3;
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
		// On first inflation the row's four TextViews are looked up and kept in a ViewHolder set
		// as the view's tag; a recycled view is returned unchanged.
		if (convertView == null) {
			ViewHolder holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_historyappoint, null);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.statusView = (TextView) convertView
					.findViewById(R.id.tv_status);
			holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
			holder.parkRuleView = (TextView) convertView
					.findViewById(R.id.tv_parkrule);
			convertView.setTag(holder);
		} else {
			ViewHolder holder = (ViewHolder) convertView.getTag();
		}
		return convertView;
	}

	class ViewHolder {
		TextView nameView;
		TextView statusView;
		TextView timeView;
		TextView parkRuleView;
	}
}
