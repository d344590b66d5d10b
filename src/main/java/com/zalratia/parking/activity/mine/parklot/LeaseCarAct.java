/*
 * Lists the lease records of one user parking space. The space arrives as a Parcelable under
 * "Lease", and its lease list is copied into a local list that backs the ListView adapter. Each
 * row shows a lease's id, start date and end date. Another Parcelable is also read under "mycar".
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
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.List;

/**
 * 车位出租信息列表
 */
public class LeaseCarAct extends BaseActivity {

    @ViewInject(R.id.select_position_lv)
    private ListView listView;

    private MyAdapter adapter;

    private VillagesOfUseBean villagesBean;
    private VillagesOfUseBean.UserSpaceList userSpace;
    /**
     * Created eagerly so the adapter's getCount returns 0 instead of failing when no leases were
     * passed.
     */
    private List<VillagesOfUseBean.UserSpaceList.LeaseList> leases = new ArrayList<VillagesOfUseBean.UserSpaceList.LeaseList>();

    @Override
    public void initView() {
        setContentView(R.layout.act_selectposition);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("车位出租信息列表");

        Intent intent = getIntent();
        // The adapter is attached only inside this check, so when no intent is present the list
        // has no adapter at all.
        if (intent != null){
            villagesBean = intent.getParcelableExtra("mycar");
            userSpace = intent.getParcelableExtra("Lease");
            // A missing space or a null lease list leaves leases empty, and the screen shows an
            // empty list.
            if (userSpace != null && userSpace.getLeaseList() != null) {
                leases.addAll(userSpace.getLeaseList());
            }
            adapter = new MyAdapter();
            listView.setAdapter(adapter);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
    }

    private class MyAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return leases.size();
        }

        @Override
        public Object getItem(int position) {
            return leases.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so click handlers must use the position to find a lease.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Rows are inflated once and their three TextViews are cached in the tag; recycled
            // rows reuse them and only the text is rebound.
            if (convertView == null){
                holder = new ViewHolder();
                convertView = View.inflate(LeaseCarAct.this, R.layout.item_selectposition,null);
                holder.positionText = (TextView) convertView.findViewById(R.id.tv_position);
                holder.startTimeText = (TextView) convertView.findViewById(R.id.start_time);
                holder.endTimeText = (TextView) convertView.findViewById(R.id.end_time);
                convertView.setTag(holder);
            }else{
                holder = (ViewHolder) convertView.getTag();
            }
            // Set on every bind, so both date lines show whatever visibility the item layout gives
            // them by default.
            holder.startTimeText.setVisibility(View.VISIBLE);
            holder.endTimeText.setVisibility(View.VISIBLE);

            // String concatenation turns a null value into the text "null", so a lease without an
            // id shows as "车位出租ID：null".
            holder.positionText.setText("车位出租ID："+leases.get(position).getLease_id());
            holder.startTimeText.setText("开始日期："+leases.get(position).getStart_time());
            holder.endTimeText.setText("结束日期："+leases.get(position).getEnd_time());
            return convertView;
        }

        class ViewHolder{
            TextView positionText;
            TextView startTimeText;
            TextView endTimeText;
        }
    }

}
