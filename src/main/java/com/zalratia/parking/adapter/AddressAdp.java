/*
 * Adapter for a list of addresses, one row per AddressBean. Each row shows the address prefix and
 * the address, each trimmed and then joined. updateData swaps in a new list and asks the list to
 * redraw.
 */
package com.zalratia.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.entity.AddressBean;

import java.util.List;

public class AddressAdp extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private List<AddressBean> addresses;

    public AddressAdp(Context context, List<AddressBean> addresses) {
        this.context = context;
        this.addresses = addresses;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Stores the given list reference; notifyDataSetChanged makes the list call getCount and
     * getView again.
     */
    public void updateData(List<AddressBean> list) {
        this.addresses = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no item and id 0, so a click handler has to index the address list by position
        // itself.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_address, null);
            // The holder's constructor stores itself as the view's tag, so the getTag call below
            // works for new and recycled rows alike.
            new ViewHolder(convertView);
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        // Both parts are trimmed before joining, with no separator; " City " and " Road 1" show as
        // "CityRoad 1".
        holder.addressView.setText(
                addresses.get(position).getAddress_prefix().trim()
                        + addresses.get(position).getAddress().trim());


        return convertView;
    }

    class ViewHolder {
        TextView addressView;

        public ViewHolder(View view) {
            addressView = (TextView) view
                    .findViewById(R.id.tv_address);
            view.setTag(this);
        }
    }


}
