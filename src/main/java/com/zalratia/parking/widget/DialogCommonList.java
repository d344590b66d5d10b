/*
 * A Dialog subclass that lists the user's car park booking history and opens a car park's detail
 * screen when a row is tapped. build inflates the layout, finds the list view and calls loadData,
 * then anchors the window to the bottom of the screen and lets an outside touch close it. loadData
 * sends a request keyed by the stored sign id. On success the parsed Parking list is wrapped in
 * MyAdapter and set on the list, on error a short toast shows the message, and an empty reply
 * changes nothing. The shared adapter field is set only in the success callback.
 */
package com.zalratia.parking.widget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.activity.park.ParkingDetailAct;
import com.zalratia.parking.entity.Parking;
import com.zalratia.parking.entity.SignBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.SpUserUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义dailog
 *
 */
public class DialogCommonList extends Dialog {

	private Context context;
	private MyAdapter adapter;
	private Display display;
	ListView listView;

	public DialogCommonList(Context context) {
		super(context);
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	public DialogCommonList(Context context, int theme) {
		super(context, theme);
		this.context = context;
		WindowManager windowManager = (WindowManager) context
				.getSystemService(context.WINDOW_SERVICE);
		display = windowManager.getDefaultDisplay();
	}

	/**
	 * 初始化布局
	 */
	@SuppressLint("InflateParams")
	public DialogCommonList build() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.dialog_commonlist, null);
		// The minimum width equals the display width, so the bottom sheet spans the whole screen.
		view.setMinimumWidth(display.getWidth());
		// 获取自定义Dialog布局中的控件
		listView = (ListView) view.findViewById(R.id.common_lv);
		// listView must already be assigned here, because loadData attaches the item click
		// listener to it; the list stays empty until the request answers.
		loadData();
		setContentView(view);
		setCanceledOnTouchOutside(true);
		Window dialogWindow = getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		dialogWindow.setAttributes(lp);
		return this;
	}

	private void loadData() {
		SignBean bean = new SignBean();
		bean.setSign_id(SpUserUtil.getSignId(context));
		RequestManager.getParkingEngine().requestBespeakHistoryList(bean,
				new CallBack() {

					@Override
					public void onSuccess(String jsonStr) {
						List<Parking> data = GsonUtils.jsonToRb(jsonStr,
								Parking.class).getList();
						adapter = new MyAdapter(data);
						listView.setAdapter(adapter);
					}

					@Override
					public void onError(String errorStr) {
						MyToastUtils.showShortToast(context, errorStr);
					}

					@Override
					public void onEmpty(String msg) {

					}
				});

		// The handler reads the adapter at tap time. Rows appear only once onSuccess has installed
		// the adapter, so a tap position indexes that same list.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Parking parking = (Parking) adapter.getItem(position);
				Intent intent = new Intent(context, ParkingDetailAct.class);
				// The whole Parking object goes to the detail screen under the "parking_kind" key,
				// which compiles only because Parking is a type an Intent extra can carry
				// (Serializable or Parcelable).
				intent.putExtra("parking_kind", parking);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Adapter over a fixed list, where each row shows one Parking's name, address and star rating.
	 * getItemId returns 0 for every row, so a caller must use the position, not the id, to find an
	 * item.
	 */
	class MyAdapter extends BaseAdapter {
		List<Parking> parkings = new ArrayList<Parking>();

		public MyAdapter(List<Parking> parkings) {
			super();
			this.parkings = parkings;
		}

		@Override
		public int getCount() {
			return parkings.size();
		}

		@Override
		public Object getItem(int position) {
			return parkings.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Rows are recycled. A view is inflated and its three child views are cached in a
			// ViewHolder tag only when no convertView is given; a reused view gets its holder back
			// from the tag. Every field is then rewritten on each call, so no data from an earlier
			// row remains.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(context, R.layout.item_commonlist,
						null);
				holder.addressView = (TextView) convertView
						.findViewById(R.id.common_address);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.common_name);
				holder.ratingBar = (RatingBar) convertView
						.findViewById(R.id.common_rb);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.addressView.setText(parkings.get(position)
					.getParking_address());
			holder.nameView.setText(parkings.get(position)
					.getParking_name());
			holder.ratingBar.setRating(parkings.get(position).getParking_stars());
			return convertView;
		}

		class ViewHolder {
			TextView nameView;
			TextView addressView;
			RatingBar ratingBar;
		}
	}
}
