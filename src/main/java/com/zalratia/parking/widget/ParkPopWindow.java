/*
 * Shows a list of strings as a drop-down popup under an anchor view and reports which one was
 * tapped. The constructor only stores the context and list. show() builds the content, opens the
 * popup and wires the ListView, so it must run before any row can be clicked. The private adapter
 * reads rows straight from the stored list. A click dismisses the popup, then passes the row text
 * to the optional select listener.
 */
package com.zalratia.parking.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LayoutAnimationController;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalratia.parking.R;

import java.util.ArrayList;
import java.util.List;

public class ParkPopWindow extends PopupWindow implements
		AdapterView.OnItemClickListener {

	private Context context;

	private ListView listView;

	private MyAdapter adapter;

	/**
	 * Replaced by the constructor's list; the adapter keeps no copy and reads that same list.
	 */
	private List<String> items = new ArrayList<String>();

	public ParkPopWindow(Context context, List<String> items) {
		this.context = context;
		this.items = items;

	}

	/**
	 * Each call inflates fresh content and creates a new adapter. Returns this so the caller can
	 * chain setOnItemSelectListener.
	 */
	public ParkPopWindow show(int width, View dropDownView) {
		View contentView = View.inflate(context, R.layout.park_popwindow, null);

		setContentView(contentView);
		setWidth(width);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setBackgroundDrawable(new ColorDrawable(
				android.graphics.Color.TRANSPARENT));

		showAsDropDown(dropDownView);
		listView = (ListView) contentView.findViewById(R.id.pop_lv);
		listView.setLayoutAnimation(createLayoutAnimation());
		adapter = new MyAdapter();
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		return this;
	}

	/**
	 * Each row fades in and slides down from one row height above its slot, over 300 ms. With
	 * delay 0.5 and normal order, each later row starts 150 ms after the one above, so the third
	 * row starts at 300 ms.
	 */
	protected LayoutAnimationController createLayoutAnimation() {
		// true makes both animations share the set's interpolator.
		AnimationSet set = new AnimationSet(true);


		Animation alpha = new AlphaAnimation(0, 1);
		alpha.setDuration(300);
		set.addAnimation(alpha);

		Animation translate =  new TranslateAnimation(
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
				TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
				TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
		translate.setDuration(300);
		set.addAnimation(translate);

		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.5f);
		controller.setOrder(LayoutAnimationController.ORDER_NORMAL);
		return controller;
	}

	public interface IOnItemSelectListener {

		void onItemSelected(String text);

	}

	private class MyAdapter extends BaseAdapter {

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
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Reuses a recycled row and its cached TextView through the tag, and inflates only
			// when the list offers no recycled row.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.item_popwindow,
						null);
				holder = new ViewHolder();
				holder.textView = (TextView) convertView
						.findViewById(R.id.pop_tv);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String item = items.get(position);

			holder.textView.setText(item);

			return convertView;
		}

		private class ViewHolder {
			TextView textView;

		}
	}

	private IOnItemSelectListener itemSelectListener;

	public void setOnItemSelectListener(IOnItemSelectListener itemSelectListener) {
		this.itemSelectListener = itemSelectListener;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Dismisses even when no listener is set. The text is looked up by position, so it comes
		// from the stored list.
		dismiss();
		if (itemSelectListener != null) {
			String item = (String) adapter.getItem(position);
			itemSelectListener.onItemSelected(item);
		}
	}

}
