/*
 * A drop-down popup window that shows a list and reports which row was tapped. The constructor
 * builds everything through initView, giving a full-width, content-height, focusable popup with a
 * transparent background. The inner adapter inflates each row with a view holder. A row click
 * dismisses the popup and passes the position to the registered IOnItemSelectListener.
 */
package com.zalratia.parking.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalratia.parking.R;

public class InvoiceContentList extends PopupWindow implements
		AdapterView.OnItemClickListener {
	private Context context;
	private IOnItemSelectListener itemSelectListener;
	private ListView listView;
	private MyAdapter adapter;

	public InvoiceContentList(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public void setOnItemSelectListener(IOnItemSelectListener listener) {
		this.itemSelectListener = listener;
	}

	private void initView() {
		View view = LayoutInflater.from(context).inflate(
				R.layout.spiner_window_layout, null);
		setContentView(view);
		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Focusable lets the popup take the back key and touches, so it can be closed without a
		// selection.
		setFocusable(true);
		// A ColorDrawable with value 0 is fully transparent; setting a background lets PopupWindow
		// close on an outside touch while showing no color.
		ColorDrawable dw = new ColorDrawable(0);
		setBackgroundDrawable(dw);
		listView = (ListView) view.findViewById(R.id.listview);
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return 0;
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
		public View getView(int position, View view, ViewGroup parent) {
			ViewHolder holder;
			// A row view is inflated only when no recycled view is given; its holder is stored in
			// the tag and read back on reuse.
			if (view == null) {
				holder = new ViewHolder();
				view = View.inflate(context, R.layout.item_applyformail, null);
				holder.addressView = (TextView) view
						.findViewById(R.id.item_address);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			return view;
		}

		class ViewHolder {
			TextView addressView;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The popup closes before the callback; with no listener set, a click only closes it.
		dismiss();
		if (itemSelectListener != null) {
			itemSelectListener.onItemSelect(position);
		}
	}

	public interface IOnItemSelectListener {
		void onItemSelect(int pos);
	}
}
