/*
 * Shows parking records, one row per CostBean, with the car photo, parking name, fee, entry and
 * exit times, and a status driven by payment_status. Photos load through the shared ImageLoader
 * from a URL built from IParkingUrl.getFileUrlPrefix plus the record's image path, using one
 * placeholder for loading, an empty URI and failure. Rows with status 1, 2 or 3 open ArrDetailAct
 * with the record passed as a Parcelable extra under "arrdetail". setCosts swaps in a new list and
 * redraws.
 */
package com.zalratia.parking.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.activity.park.ArrDetailAct;
import com.zalratia.parking.entity.CostBean;
import com.zalratia.parking.view.ScaleAllImageView;
import com.zalratia.parking.https.IParkingUrl;
import com.tandong.sa.zUImageLoader.core.DisplayImageOptions;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.util.List;

public class HistoryAdp extends BaseAdapter {
	Context context;
	private LayoutInflater inflater;
	List<CostBean> costs;

	public HistoryAdp(Context context, List<CostBean> costs) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		this.costs = costs;
	}

	/**
	 * Takes the new list by reference and calls notifyDataSetChanged, so the ListView rebinds its
	 * visible rows.
	 */
	public void setCosts(List<CostBean> costs) {
		this.costs = costs;
		notifyDataSetChanged();
	}
	/**
	 * One options object is shared by all rows; caching in memory and on disk avoids fetching the
	 * same photo again when a row is rebound while scrolling.
	 */
	private DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
	.showStubImage(R.mipmap.load_image)
	.showImageForEmptyUri(R.mipmap.load_image)
	.showImageOnFail(R.mipmap.load_image).cacheInMemory(true)
	.cacheOnDisc(true).build();

	@Override
	public int getCount() {

		return costs.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the CostBean; code that needs the record must
		// index costs.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// The holder caches every view lookup once per inflated row, so recycled rows skip
		// findViewById.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.history_item, null);

			holder.statusIcon = (ImageView) convertView.findViewById(R.id.iv);
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.statusView = (TextView) convertView.findViewById(R.id.status);
			holder.carImageView=(ScaleAllImageView) convertView.findViewById(R.id.ivpic);
			holder.startTimeView = (TextView) convertView
					.findViewById(R.id.startTime);// 入場時間
			holder.endTimeView = (TextView) convertView
					.findViewById(R.id.endTime);// 出場時間
			holder.payView = (TextView) convertView.findViewById(R.id.pay);
			holder.feeLabelView = (TextView) convertView
					.findViewById(R.id.je);
			holder.yuanView = (TextView) convertView
					.findViewById(R.id.yuan);// ￥
			holder.itemLayout = (LinearLayout) convertView
					.findViewById(R.id.history_item);// 點擊事件佈局
		
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		 holder.carImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		 // The stub image shows while loading, and the same image stays if the URL is empty or the
		 // fetch fails.
		 ImageLoader.getInstance().displayImage(IParkingUrl.getFileUrlPrefix+costs.get(position).getCar_no_imgUrl(), holder.carImageView, imageOptions);
		holder.nameView.setText(costs.get(position).getParking_name()); 
		// The amount text is set for every row; status 0 later hides this view instead of clearing
		// it.
		holder.yuanView.setText("￥"+costs.get(position).getFee());
		holder.startTimeView.setText("进场时间："+costs.get(position).getStart_time()+"");
		holder.endTimeView.setText("离场时间："+costs.get(position).getEnd_time()+"");
		// The status views are cleared first, so an empty or unknown payment_status shows a blank
		// status with no click action.
		holder.statusIcon.setBackgroundResource(0);
		holder.statusView.setText("");
		holder.feeLabelView.setVisibility(View.VISIBLE);
		holder.yuanView.setVisibility(View.VISIBLE);
		holder.payView.setVisibility(View.GONE);
		// Clearing the listener matters because a recycled row would otherwise keep the click
		// action of the record it showed before.
		holder.itemLayout.setOnClickListener(null);
		if(!TextUtils.isEmpty(costs.get(position).getPayment_status())){
		// The switch is on a String; the isEmpty check above keeps a null status out of it, since
		// switching on a null String throws NullPointerException.
		switch (costs.get(position).getPayment_status()) {
			// For status 0, the fee label and amount are hidden and the row gets a listener with
			// an empty body, so tapping it opens nothing.
			case "0":
				holder.statusIcon.setBackgroundResource(R.mipmap.qf_pin2);
				holder.statusView.setText("使用中");
				holder.statusView.setTextColor(Color.parseColor("#ff5d7a"));
				holder.feeLabelView.setVisibility(View.GONE);
				holder.yuanView.setVisibility(View.GONE);
				holder.payView.setVisibility(View.GONE);
				holder.itemLayout.setOnClickListener(new View.OnClickListener() {	
					@Override
					public void onClick(View arg0) {
					}
				});
				break;
			case "1":
				holder.feeLabelView.setVisibility(View.VISIBLE);
				holder.yuanView.setVisibility(View.VISIBLE);
				holder.statusIcon.setBackgroundResource(R.mipmap.qf_pin3);
				holder.statusView.setText("申诉中");
				holder.statusView.setTextColor(Color.parseColor("#666666"));
				// 申诉中处理
				holder.payView.setVisibility(View.GONE);
				holder.itemLayout.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,ArrDetailAct.class);
						// The cast needs CostBean to be Parcelable at run time; the same extra key
						// is used by the status 2 and 3 branches.
						intent.putExtra("arrdetail", (Parcelable) costs.get(position));
						context.startActivity(intent);
					}
				});
				break;
			case "2":// 欠费，未支付
				holder.feeLabelView.setVisibility(View.VISIBLE);
				holder.yuanView.setVisibility(View.VISIBLE);
				holder.statusIcon.setBackgroundResource(R.mipmap.qf_pin4);
				holder.statusView.setText("欠费");
				holder.statusView.setTextColor(Color.parseColor("#17a4e6"));
				holder.payView.setVisibility(View.GONE);
				holder.itemLayout.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,ArrDetailAct.class);
						intent.putExtra("arrdetail", (Parcelable) costs.get(position));
						context.startActivity(intent);
					}
				});
				break;
			case "3":// 申诉失败，未支付
				holder.feeLabelView.setVisibility(View.VISIBLE);
				holder.yuanView.setVisibility(View.VISIBLE);
				// Statuses 2 and 3 share the same icon, colour and click action, and differ only
				// in the status text.
				holder.statusIcon.setBackgroundResource(R.mipmap.qf_pin4);
				holder.statusView.setText("申诉失败");
				holder.statusView.setTextColor(Color.parseColor("#17a4e6"));
				holder.payView.setVisibility(View.GONE);
				holder.itemLayout.setOnClickListener(new View.OnClickListener() {					
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context,ArrDetailAct.class);
						intent.putExtra("arrdetail", (Parcelable) costs.get(position));
						context.startActivity(intent);
					}
				});
				break;
			// Any other value keeps the cleared state set before the switch.
			default:
				break;
			}
		}
		return convertView;
	}

	class ViewHolder {
		private ImageView statusIcon;
		private TextView nameView;
		private TextView statusView;// 停车状况
		private ScaleAllImageView carImageView;
		private TextView startTimeView; // 入場時間
		private TextView endTimeView; // 出場時間
		private TextView payView;
		private TextView feeLabelView;// 金額
		private TextView yuanView;
		private LinearLayout itemLayout; // 點擊事件佈局

	}
}
