/*
 * Binds a list of PointBean entries to item_point rows, each headed by its day and showing up to
 * four point lines. Each line is shown with a plus sign when its value is non-zero and hidden when
 * it is zero. setPoints swaps the list reference and redraws.
 */
package com.zalratia.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.entity.PointBean;

import java.util.List;

public class PointAdp extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<PointBean> points;

    public PointAdp(Context context, List<PointBean> points) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.points = points;
    }


    public void setPoints(List<PointBean> points) {
        this.points = points;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // The list is not null-checked, so a null list given to the constructor or to setPoints
        // fails here.
        return points.size();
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
        ViewHolder viewHolder;
        // Child views are looked up once per inflated row and kept in the tag; recycled rows read
        // them back.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_point, null);
            viewHolder = new ViewHolder();
            viewHolder.title = ((TextView) convertView.findViewById(R.id.code_item_title));

            viewHolder.signLayout = ((RelativeLayout) convertView.findViewById(R.id.sign_rl));
            viewHolder.signPoint = ((TextView) convertView.findViewById(R.id.qd_point));

            viewHolder.registerLayout = ((RelativeLayout) convertView.findViewById(R.id.fri_rl));
            viewHolder.registerPoint = ((TextView) convertView.findViewById(R.id.zc_point));

            viewHolder.reviewLayout = ((RelativeLayout) convertView.findViewById(R.id.point_rl));
            viewHolder.reviewPoint = ((TextView) convertView.findViewById(R.id.dp_point));

            viewHolder.costLayout = ((RelativeLayout) convertView.findViewById(R.id.cost_rl));
            viewHolder.costPoint = ((TextView) convertView.findViewById(R.id.xf_point));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.title.setText(points.get(position).getDay());
        //设置签到积分
        if (points.get(position).getIntegral3() == 0) {
            viewHolder.signLayout.setVisibility(View.GONE);
        } else {
            viewHolder.signLayout.setVisibility(View.VISIBLE);
            viewHolder.signPoint.setText("+" + points.get(position).getIntegral3());
        }
        //设置注册积分
        if (points.get(position).getIntegral4() == 0) {
            viewHolder.registerLayout.setVisibility(View.GONE);
        } else {
            viewHolder.registerLayout.setVisibility(View.VISIBLE);
            viewHolder.registerPoint.setText("+" + points.get(position).getIntegral4());
        }
        //设置点评积分
        if (points.get(position).getIntegral1() == 0) {
            viewHolder.reviewLayout.setVisibility(View.GONE);
        } else {
            viewHolder.reviewLayout.setVisibility(View.VISIBLE);
            viewHolder.reviewPoint.setText("+" + points.get(position).getIntegral1());
        }
        //设置消费积分
        if (points.get(position).getIntegral2() == 0) {
            viewHolder.costLayout.setVisibility(View.GONE);
        } else {
            viewHolder.costLayout.setVisibility(View.VISIBLE);
            viewHolder.costPoint.setText("+" + points.get(position).getIntegral2());
        }
        return convertView;
    }

    private class ViewHolder {
        TextView title, signPoint, registerPoint, reviewPoint, costPoint;
        RelativeLayout signLayout, registerLayout, reviewLayout, costLayout;
    }
}
