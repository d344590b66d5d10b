/*
 * Shows private garage berths as list rows with berth number, price and remaining time. The image
 * view is looked up but left as the layout sets it. The list is fixed at construction, since the
 * adapter has no setter.
 */
package com.zalratia.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.entity.BerthResultBean;

import java.util.List;

/**
 * 私人车库BerthResultBean适配器
 */
public class PrivateParkAdp extends BaseAdapter {
    private Context context;
    List<BerthResultBean> berths;

    public PrivateParkAdp(Context c, List<BerthResultBean> berths) {
        this.berths = berths;
        context = c;
    }


    @Override
    public int getCount() {
        return berths.size();
    }

    @Override
    public Object getItem(int position) {
        return berths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PrivateViewHolder vh = null;
        if (convertView == null) {
            vh = new PrivateViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_privatepark_item, null);
            vh.image = (ImageView) convertView.findViewById(R.id.pp_image);
            vh.parkId = (TextView) convertView.findViewById(R.id.pp_parkid);
            vh.price = (TextView) convertView.findViewById(R.id.pp_price);
            vh.time = (TextView) convertView.findViewById(R.id.pp_time);
            convertView.setTag(vh);
        } else {
            vh = (PrivateViewHolder) convertView.getTag();
        }
        //TODO image
        vh.parkId.setText("泊位编号："+berths.get(position).getSpaces_number());
        // The price text is trimmed of surrounding whitespace before display.
        vh.price.setText(berths.get(position).getPriceStr().trim());
        // The label and remaining time are joined with no separator.
        vh.time.setText("剩余时间"+berths.get(position).getTimeRemain());

        return convertView;
    }

    /**
     * Caches a row's views in its tag, so recycled rows skip findViewById.
     */
    class PrivateViewHolder {
        ImageView image;
        TextView parkId;
        TextView price;
        TextView time;

    }
}
