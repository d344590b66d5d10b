/*
 * Offers four payment methods as rows of icon, name and check box, and this adapter checks at most
 * one of them. The owning screen calls setSelected with a tapped position or calls clearSelection;
 * both redraw the list.
 */
package com.zalratia.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratia.parking.R;

public class WhichPayAdp extends BaseAdapter {

    private String[] payNames = {"余额支付", "银联支付", "支付宝支付", "微信支付"};
    /**
     * Must stay index-aligned with payNames, which sets the row count.
     */
    private int[] payIcons = {R.mipmap.pay_balance, R.mipmap.card, R.mipmap.zffs_2, R.mipmap.weixin};
    private LayoutInflater inflater;

    /**
     * -1 means no method is selected.
     */
    private int selectedPosition = -1;

    public WhichPayAdp(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setSelected(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return payNames.length;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed, as the item.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_pay, null);
            vh = new ViewHolder();
            vh.icon = (ImageView) convertView.findViewById(R.id.iv_pay);
            vh.name = (TextView) convertView.findViewById(R.id.tv_pay);
            vh.checkBox = (CheckBox) convertView.findViewById(R.id.rb_pay);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        // Every row sets its box explicitly, so a recycled view never keeps a stale check. For
        // example, after setSelected(2) only the third row is checked.
        if (selectedPosition == position) {
            vh.checkBox.setChecked(true);
        } else {
            vh.checkBox.setChecked(false);
        }

        vh.name.setText(payNames[position]);
        vh.icon.setImageResource(payIcons[position]);
        return convertView;
    }

    private class ViewHolder {
        ImageView icon;
        TextView name;
        CheckBox checkBox;
    }
}
