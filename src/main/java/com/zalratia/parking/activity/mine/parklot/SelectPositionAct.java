/*
 * Lists the berths of the VillagesOfUseBean passed under "mycar", showing each berth number.
 * Tapping a row opens LeaseCarAct with the same bean under "mycar" and the tapped UserSpaceList
 * under "Lease". The inner adapter reads the activity's spaces list directly, so the list's
 * contents decide what the adapter shows.
 */
package com.zalratia.parking.activity.mine.parklot;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.VillagesOfUseBean;
import com.zalratia.parking.entity.VillagesOfUseBean.UserSpaceList;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 可选泊位列表
 *
 */
public class SelectPositionAct extends BaseActivity {

	@ViewInject(R.id.select_position_lv)
	private ListView listView;
	private List<UserSpaceList> spaces = new ArrayList<UserSpaceList>();
	MyAdapter adapter;
	VillagesOfUseBean car;

	@Override
	public void initView() {
		setContentView(R.layout.act_selectposition);
	}

	
	@Override
	public void initData(Bundle savedInstanceState) {
		setTitleText("可选泊位");
		// 拿到数据刷新泊位列表
		Intent intent = getIntent();
		if (intent!=null) {
			car  = intent.getParcelableExtra("mycar");
			// Replaces the empty default list with the berths carried by the bean.
			spaces = car.getUserSpaceList();
			adapter = new MyAdapter();
			listView.setAdapter(adapter);
		}
		
		//跳转车位详细信息页面
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// getItem returns the spaces element at the tapped position.
				UserSpaceList space = (UserSpaceList)adapter.getItem(position);
				Bundle bundle = new Bundle();
				bundle.putParcelable("mycar", car);
				bundle.putParcelable("Lease", space);
				openActivity(LeaseCarAct.class, bundle);
			}
		});
	}
	
	class MyAdapter extends BaseAdapter{

		private MyAdapter() {
		}

		@Override
		public int getCount() {
			return spaces.size();
		}

		@Override
		public Object getItem(int position) {
			return spaces.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every item id is 0, so the click handler relies on position rather than id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = View.inflate(SelectPositionAct.this, R.layout.item_selectposition, null);
				holder.positionText = (TextView) convertView.findViewById(R.id.tv_position);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
				
			// Each row shows the prefix "泊位编号：" followed by the berth's spaces_number.
			holder.positionText.setText("泊位编号：" + spaces.get(position).getSpaces_number());
			
			return convertView;
		}
		
		class ViewHolder{
			TextView positionText;
		}
	}

	
}
