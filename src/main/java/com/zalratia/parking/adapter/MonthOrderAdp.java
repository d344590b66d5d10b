/*
 * Lists monthly parking orders, one row each with order number, monthly type, city, validity
 * period and a status icon. setOrders replaces the list and redraws it. getCount reads the list
 * directly, so a list must be set before the adapter is used.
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
import com.zalratia.parking.entity.MonthOrderListBean;

import java.util.List;

/**
 * 月租车订单
 */
public class MonthOrderAdp extends BaseAdapter {

    private LayoutInflater inflater;
    private List<MonthOrderListBean> orders;

    public MonthOrderAdp(Context context, List<MonthOrderListBean> orderList) {
        inflater = LayoutInflater.from(context);
        this.orders = orderList;
    }

    public void setOrders(List<MonthOrderListBean> orders) {
        this.orders = orders;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_monthorder, null);
            vh.statusIcon = (ImageView) convertView.findViewById(R.id.iv_orderStatus);
            vh.orderId = (TextView) convertView.findViewById(R.id.tv_orderId);
            vh.orderType = (TextView) convertView.findViewById(R.id.tv_orderType);
            vh.orderCity = (TextView) convertView.findViewById(R.id.tv_orderCity);
            vh.orderTime = (TextView) convertView.findViewById(R.id.tv_orderTime);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        MonthOrderListBean ob = orders.get(position);
        vh.orderCity.setText("城市："+ob.getCity_name());
        // The period is shown as start~end, using the date texts the order already carries.
        vh.orderTime.setText("有效期："+ob.getStart_time_str()+"~"+ob.getEnd_time_str());
        vh.orderId.setText("订单编号：\n" + ob.getPayment_id());
        // Status 1 shows the valid icon and 0 the invalid one; any other value sets no background,
        // so a recycled row keeps its earlier icon.
        if(ob.getMonth_status()==1){
            vh.statusIcon.setBackgroundResource(R.mipmap.order_yx);
        }else if(ob.getMonth_status()==0){
            vh.statusIcon.setBackgroundResource(R.mipmap.order_wx);
        }
        // Type 1 is a single-lot monthly pass and 2 a multi-lot one; other values leave the type
        // text as it was on a recycled row.
        if(ob.getMonth_type()==1){
            vh.orderType.setText("包月类型：单停车场包月");
        }else if(ob.getMonth_type()==2){
            vh.orderType.setText("包月类型：多停车场包月");
        }
        return convertView;
    }

    private class ViewHolder {
        ImageView statusIcon;
        TextView orderId;
        TextView orderType;
        TextView orderCity;
        TextView orderTime;
    }

}
