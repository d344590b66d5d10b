/*
 * Shows the seven weekdays as checkable rows and counts how many are checked. Tapping a row
 * toggles its box, records the new state by position in the adapter's static checkedMap, updates
 * checkedCount and shows that count in a toast. The adapter fills the map with false for every
 * index and reads it back in getView, so recycled rows show the right state.
 */
package com.zalratia.parking.activity.mine.parklot;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.HashMap;

public class RepeatAct extends BaseActivity {

	@ViewInject(R.id.lv)
	private ListView listView;
	private String[] weekDays = { "周一", "周二", "周三", "周四", "周五", "周六", "周日" };
	private MyAdapter adapter;
	/**
	 * Running total of checked rows. Checking Monday and Wednesday, then unchecking Monday, leaves
	 * 1.
	 */
	int checkedCount=0;
	@Override
	public void initView() {
		setContentView(R.layout.act_repeat);

	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitleText("重复");
		adapter = new MyAdapter(weekDays, this);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				MyAdapter.ViewHolder holder = (MyAdapter.ViewHolder) view.getTag();
				// The box is toggled before it is read, so the map and the count see the new
				// state.
				holder.checkBox.toggle();
				MyAdapter.getCheckedMap().put(position, holder.checkBox.isChecked());
				if (holder.checkBox.isChecked()) {
					checkedCount++;
				} else {
					checkedCount--;
				}
				Toast.makeText(RepeatAct.this, checkedCount+"", 0).show();

			}
		});
	}

	static class MyAdapter extends BaseAdapter {

		private String[] weekDays;
		private Context context;
		private LayoutInflater inflater;

		public MyAdapter(Context context) {
			this.context = context;
			this.inflater = LayoutInflater.from(context);
		}

		public MyAdapter(String[] weekDays, Context context) {
			this.weekDays = weekDays;
			this.context = context;
			this.inflater = LayoutInflater.from(context);
			// The map is static, so building another adapter replaces the one that all callers
			// share.
			checkedMap = new HashMap<Integer, Boolean>();
			initCheckedMap();

		}

		/**
		 * 初始化集合,全部不选中
		 */
		private void initCheckedMap() {
			// Puts an entry for every index from 0 to 6, so the unboxing get in getView always
			// finds a value.
			for (int i = 0; i < weekDays.length; i++) {
				MyAdapter.getCheckedMap().put(i, false);
			}
		}

		@Override
		public int getCount() {
			return weekDays.length;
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
			String item = weekDays[position];
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.repete_item, null);
				// Each row is fixed at 80 pixels high.
				convertView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 80));
				holder.dateText = (TextView) convertView.findViewById(R.id.date);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.check);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.dateText.setText(item);
			holder.checkBox.setChecked(getCheckedMap().get(position));
			return convertView;
		}

		public class ViewHolder {
			private TextView dateText;
			CheckBox checkBox;
		}

		/**
		 * Static so the click listener can reach the map without holding an adapter instance.
		 */
		public static HashMap<Integer, Boolean> getCheckedMap() {
			return checkedMap;
		}

		public static void setCheckedMap(HashMap<Integer, Boolean> checkedMap) {
			MyAdapter.checkedMap = checkedMap;
		}

		private static HashMap<Integer, Boolean> checkedMap;

	}
}
