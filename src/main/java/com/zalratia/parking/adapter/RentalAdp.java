package com.zalratia.parking.adapter;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.entity.ParkRslBean;
import com.zalratia.parking.widget.GlobalDialog;

import java.util.List;

/**
 * Rental records list; each row shows the parking name, the start~end time and a lease status.
 */
public class RentalAdp extends BaseAdapter {

    Context context;
    List<ParkRslBean> rentals;

    public RentalAdp(Context context, List<ParkRslBean> rentals) {
        this.context = context;
        this.rentals = rentals;
    }

    public void setRentals(List<ParkRslBean> rentals) {
        this.rentals = rentals;
        notifyDataSetChanged();
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        return rentals.size();
    }

    /**
     * Returns the position itself rather than the ParkRslBean.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the XML file.
     * You can also use {@link android.view.LayoutInflater#inflate(int, ViewGroup, boolean)}
     * to specify a root view and to prevent attaching to the root.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view
     *                    we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible to convert
     *                    this view to display the correct data, this method can create a new view.
     * @param parent      The parent that this view will eventually be attached to
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.rental_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.parkNumber.setText(rentals.get(position).getParking_name());
        holder.timeText.setText(rentals.get(position).getStart_time() + "~" + rentals.get(position).getEnd_time());
        holder.chargeText.setVisibility(View.GONE);
        holder.phoneIcon.setVisibility(View.GONE);
        holder.statusText.setText("");
        // The null check is needed because the status is unboxed to int on the next line.
        if (rentals.get(position).getLease_status() != null) {
            int type = rentals.get(position).getLease_status();
            // Only statuses 2 to 5 change the row. Only 5 shows the charge text, and only 4 shows
            // the phone icon.
            if (type == 2) {
                holder.chargeText.setVisibility(View.GONE);
                holder.phoneIcon.setVisibility(View.GONE);
                holder.statusText.setText("已预约");
                holder.statusText.setTextColor(Color.parseColor("#999999"));
            } else if (type == 3) {
                holder.chargeText.setVisibility(View.GONE);
                holder.phoneIcon.setVisibility(View.GONE);
                holder.statusText.setText("泊位中");
                holder.statusText.setTextColor(Color.parseColor("#FD6814"));
            } else if (type == 4) {
                holder.chargeText.setVisibility(View.GONE);
                holder.phoneIcon.setVisibility(View.VISIBLE);
                holder.statusText.setText("已超时");
                holder.statusText.setTextColor(Color.parseColor("#f21b34"));
                // Only rows in status 4 set this listener. The other statuses hide the icon, so a
                // listener left on a recycled view cannot be reached.
                holder.phoneIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GlobalDialog dialog = new GlobalDialog(context).build();
                        dialog.setCancelButton(null, null);
                        dialog.setNoticeStyle();

                        // The number is read from rentals at click time, so after setRentals it
                        // comes from the current list at this position.
                        dialog.setContent("您确定要拨打电话:"+rentals.get(position).getMobile()+"?");
                        dialog.setClickListener(new GlobalDialog.DialogClickListener() {
                            @Override
                            public void onConfirm() {
                                // ACTION_CALL places the call directly and needs CALL_PHONE.
                                // Without that permission, confirming does nothing.
                                Intent intent = new Intent(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:"+rentals.get(position).getMobile()));
                                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                                    context.startActivity(intent);
                                }
                            }
                        });
                        dialog.show();
                    }
                });
            } else if (type == 5) {
                holder.chargeText.setVisibility(View.VISIBLE);
                holder.phoneIcon.setVisibility(View.GONE);
                holder.statusText.setText("已结算");
                holder.statusText.setTextColor(Color.parseColor("#00b269"));
            }
        }
        return convertView;
    }

    /**
     * Looks up the row's child views once, when the row is created.
     */
    public class ViewHolder {
        public final TextView parkNumber;
        public final TextView timeText;
        public final TextView statusText;
        public final TextView chargeText;
        public final ImageView phoneIcon;
        public final View itemView;

        public ViewHolder(View itemView) {
            parkNumber = (TextView) itemView.findViewById(R.id.parkNum);
            timeText = (TextView) itemView.findViewById(R.id.tvTime);
            statusText = (TextView) itemView.findViewById(R.id.tvStatus);
            chargeText = (TextView) itemView.findViewById(R.id.tvChar);
            phoneIcon = (ImageView) itemView.findViewById(R.id.ivPhone);
            this.itemView = itemView;
        }
    }
}
