/*
 * Renders Parking records in one of three row layouts (free_detail, appointment_window or
 * unappointment_window), chosen per row by getItemViewType from parking_kind and data_type.
 * getView inflates a layout and its matching holder only when no recycled view is given, then
 * passes the holder and the Parking to that type's bind method. Each bind method fills in text,
 * rating and feature icons and attaches click listeners. The listeners open ParkingDetailAct,
 * MorePositionAct or AddAppointmentAct with the Parking as an extra, or start navigation through
 * NaviUtil. setParkings swaps the backing list and triggers a rebind.
 */
package com.zalratia.parking.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.activity.mine.appoint.AddAppointmentAct;
import com.zalratia.parking.activity.park.MorePositionAct;
import com.zalratia.parking.activity.park.ParkingDetailAct;
import com.zalratia.parking.entity.Parking;
import com.zalratia.parking.utils.NaviUtil;

import java.util.List;

public class ParkListAdp extends BaseAdapter {
    private List<Parking> parkings;
    private LayoutInflater inflater;
    Context context;
    /**
     * View-type codes returned by getItemViewType. BaseAdapter requires them to run from 0 to
     * getViewTypeCount() minus 1, so adding a type means adding a value here and raising that
     * count.
     */
    private static int VIEW_TYPE_FREE=0;
    private static int VIEW_TYPE_APPOINTMENT=1;
    private static int VIEW_TYPE_UNAPPOINTMENT=2;

    public ParkListAdp(Context context, List<Parking> parkings) {
        this.context=context;
        this.parkings=parkings;
        inflater = LayoutInflater.from(context);
    }

    public void setParkings(List<Parking> parkings){
        this.parkings=parkings;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return parkings.size();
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
    public int getViewTypeCount() {
        // Makes the AdapterView keep three separate recycling pools, one per layout. A convertView
        // passed to getView was therefore always built for the same type, and its holder cast
        // succeeds.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // data_type is an object type (it is unboxed here and read with intValue later), so a
        // Parking with a null data_type throws a NullPointerException as soon as its row is laid
        // out.
        int parking_kind = parkings.get(position).getParking_kind();
        int data_type = parkings.get(position).getData_type();
        // parking_kind 3 is checked first and wins over data_type. Kind 3 with data_type 3 gives
        // the unappointment layout, kind 1 with data_type 3 gives the free layout, and kind 1 with
        // data_type 2 gives the appointment layout.
        if(parking_kind==3){
            return VIEW_TYPE_UNAPPOINTMENT;
        }else if(data_type==3){
            return VIEW_TYPE_FREE;
        }else if(parking_kind!=3&&data_type!=3){
            return VIEW_TYPE_APPOINTMENT;
        }
        return VIEW_TYPE_FREE;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Each branch inflates its own layout and holder only for a fresh row, otherwise reuses
        // the holder stored in the recycled view's tag, and then binds the current Parking. The
        // branch order mirrors the codes from getItemViewType.
        if(getItemViewType(position)==VIEW_TYPE_FREE){
            ViewHolder1 holder1 = null;
            if(convertView==null){
                holder1=new ViewHolder1();
                convertView=inflater.inflate(R.layout.free_detail,null);
                holder1.detailLayout = (LinearLayout) convertView.findViewById(R.id.detail_ll);
                holder1.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rl_detail);
                holder1.itemLayout = (LinearLayout) convertView.findViewById(R.id.item_free);
                holder1.parkNameView = (TextView) convertView.findViewById(R.id.free_parkName);
                holder1.addressView = (TextView) convertView.findViewById(R.id.free_address);
                holder1.ratingBar = (RatingBar) convertView.findViewById(R.id.free_rb);
                holder1.spaceNumView = (TextView) convertView.findViewById(R.id.free_spaceNum);
                holder1.typeIcon = (ImageView) convertView.findViewById(R.id.free_icon1);
                holder1.payIcon = (ImageView) convertView.findViewById(R.id.free_icon2);
                holder1.chargingIcon = (ImageView) convertView.findViewById(R.id.free_icon3);
                holder1.bespeakIcon = (ImageView) convertView.findViewById(R.id.free_icon4);
                holder1.couponIcon = (ImageView) convertView.findViewById(R.id.free_icon5);
                holder1.imageView = (ImageView) convertView.findViewById(R.id.free_image);
                holder1.numberView = (TextView) convertView.findViewById(R.id.free_number);
                holder1.priceView = (TextView) convertView.findViewById(R.id.free_price);
                convertView.setTag(holder1);
            }else{
                holder1=(ViewHolder1) convertView.getTag();
            }
            bindFreeHolder(holder1,parkings.get(position));
        }else if(getItemViewType(position) == VIEW_TYPE_APPOINTMENT){
            ViewHolder2 holder2 = null;
            if(convertView==null){
                holder2=new ViewHolder2();
                convertView=inflater.inflate(R.layout.appointment_window,null);
                holder2.parkNameView = (TextView) convertView.findViewById(R.id.app_parkName);
                holder2.addressView = (TextView) convertView.findViewById(R.id.app_address);
                holder2.spaceNumView = (TextView) convertView.findViewById(R.id.app_spaceNum);
                holder2.distanceView = (TextView) convertView.findViewById(R.id.app_distance);
                holder2.detailLayout =(LinearLayout) convertView.findViewById(R.id.app_detail);
                holder2.bookLayout =(LinearLayout) convertView.findViewById(R.id.app_yy);
                holder2.navLayout =(LinearLayout) convertView.findViewById(R.id.app_dh);
                holder2.icon1 = (ImageView) convertView.findViewById(R.id.app_icon1);
                holder2.icon2 = (ImageView) convertView.findViewById(R.id.app_icon2);
                holder2.icon3 = (ImageView) convertView.findViewById(R.id.app_icon3);
                holder2.icon4 = (ImageView) convertView.findViewById(R.id.app_icon4);
                holder2.icon5 = (ImageView) convertView.findViewById(R.id.app_icon5);
                holder2.ratingBar = (RatingBar) convertView.findViewById(R.id.app_rb);
                holder2.forzenCostView = (TextView) convertView.findViewById(R.id.app_money);
                holder2.bookTextView = (TextView) convertView.findViewById(R.id.app_yy_tv);
                convertView.setTag(holder2);
            }else{
                holder2=(ViewHolder2) convertView.getTag();
            }
            bindAppointmentHolder(holder2,parkings.get(position));
        }else if(getItemViewType(position) ==VIEW_TYPE_UNAPPOINTMENT){
            ViewHolder3 holder3 = null;
            if(convertView==null){
                holder3=new ViewHolder3();
                convertView=inflater.inflate(R.layout.unappointment_window,null);
                holder3.parkNameView = (TextView) convertView.findViewById(R.id.unapp_parkName);
                holder3.distanceView = (TextView) convertView.findViewById(R.id.unapp_distance);
                holder3.addressView = (TextView) convertView.findViewById(R.id.unapp_address);
                holder3.ratingBar = (RatingBar) convertView.findViewById(R.id.unapp_rb);
                holder3.detailLayout =(LinearLayout) convertView.findViewById(R.id.unapp_detail);
                holder3.navLayout = (LinearLayout) convertView.findViewById(R.id.unapp_dh);
                convertView.setTag(holder3);
            }else{
                holder3=(ViewHolder3) convertView.getTag();
            }
            bindUnappointmentHolder(holder3,parkings.get(position));
        }


        return convertView;
    }

    /**
     * Fills a free-type row. getItemViewType sends only data_type 3 rows here, so the type switch
     * below always takes case 3 and shows lable3.
     */
    private void bindFreeHolder(ViewHolder1 holder, final Parking parking) {
        holder.parkNameView.setText(parking.getParking_name());
        holder.addressView.setText(parking.getParking_address());
        holder.ratingBar.setRating(parking.getParking_stars());
        // Shows free spaces over total spaces. For example, spaceNum 5 and total_spaces 20 give
        // "空车位  5/20" (free spaces 5/20).
        holder.spaceNumView.setText("空车位  "+parking.getSpaceNum()+"/"+parking.getTotal_spaces());
        switch (parking.getData_type()) {
            case 1:
                holder.typeIcon.setImageResource(R.mipmap.lable6);
                break;
            case 2:
                holder.typeIcon.setImageResource(R.mipmap.lable1);
                break;
            case 3:
                holder.typeIcon.setImageResource(R.mipmap.lable3);
                break;
        }
        // Each feature flag hides its icon on 0 and shows it on 1. Any other value leaves the
        // visibility the recycled row already had.
        switch (parking.getBespeak()) {
            case 0:
                holder.bespeakIcon.setVisibility(View.GONE);
                break;
            case 1:
                holder.bespeakIcon.setVisibility(View.VISIBLE);
                break;
        }
        switch (parking.getIs_pay()) {
            case 0:
                holder.payIcon.setVisibility(View.GONE);
                break;
            case 1:
                holder.payIcon.setVisibility(View.VISIBLE);
                break;
        }
        switch (parking.getCharging_pile()) {
            case 0:
                holder.chargingIcon.setVisibility(View.GONE);
                break;
            case 1:
                holder.chargingIcon.setVisibility(View.VISIBLE);
                break;
        }
        switch (parking.getIscoupon()) {
            case 0:
                holder.couponIcon.setVisibility(View.GONE);
                break;
            case 1:
                holder.couponIcon.setVisibility(View.VISIBLE);
                break;
        }
        // Taps on the detail area open ParkingDetailAct with the whole Parking under
        // "parking_kind". This requires Parking to be Serializable or Parcelable for putExtra to
        // accept it.
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ParkingDetailAct.class);
                intent.putExtra("parking_kind", parking);
                context.startActivity(intent);
            }
        });
        // Taps on the root layout open MorePositionAct instead, with the same Parking extra.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MorePositionAct.class);
                intent.putExtra("parking_kind",parking);
                context.startActivity(intent);
            }
        });
    }

    /**
     * 非预约
     */
    private void bindUnappointmentHolder(ViewHolder3 holder, final Parking parking) {
        // Fills rows with parking_kind 3, which offer detail and navigation areas but no booking
        // area.
        holder.parkNameView.setText(parking.getParking_name());
        if(!TextUtils.isEmpty(parking.getDistance()+"")) {
            holder.distanceView.setText("("+parking.getDistanceStr()+")");
        }
        holder.ratingBar.setRating(parking.getParking_stars());
        holder.addressView.setText(parking.getParking_address());

        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ParkingDetailAct.class);
                intent.putExtra("parking_kind", parking);
                context.startActivity(intent);
            }
        });

        holder.navLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NaviByLL receives the context cast to Activity, so this adapter must be built
                // with an Activity context, or the tap throws ClassCastException. The Parking's
                // latitude, longitude and the Parking itself are passed along.
                NaviUtil.getInstance().NaviByLL((Activity) context, parking.getLatitude(), parking.getLongitude(), false, parking);
            }
        });

    }

    /**
     * 预约
     */
    private void bindAppointmentHolder(ViewHolder2 holder, final Parking parking) {
        // Fills rows whose parking_kind and data_type are both not 3. Here data_type is never 3,
        // so the type switch below only ever uses its first two cases.
        holder.parkNameView.setText(parking.getParking_name());
        holder.addressView.setText(parking.getParking_address());
        holder.distanceView.setText("("+parking.getDistanceStr()+")");
        holder.ratingBar.setRating(parking.getParking_stars());
        holder.spaceNumView.setText("空车位  " + parking.getSpaceNum() + "/" +parking.getTotal_spaces());
        // The booking area has three states. data_type 2 shows "不可预约" (not bookable) in grey.
        // Otherwise, a positive bespeak_spaces_num shows "我要预约" (book now) in the main colour with
        // the frozen deposit, e.g. forzen_cost 10 gives "(冻结￥10)". A count of zero or less keeps
        // that label but greys it out and disables the area.
        if(parking.getData_type().intValue()==2){
            holder.bookTextView.setText("不可预约");
            holder.bookTextView.setTextColor(Color.parseColor("#dedede"));
            holder.forzenCostView.setVisibility(View.GONE);
            // Disabling matters because the booking listener is only attached in the bookable
            // branch. A recycled row can still hold a listener from an earlier bookable Parking,
            // and a disabled layout does not fire it.
            holder.bookLayout.setEnabled(false);
        }else {
            // bespeak_spaces_num is read with intValue, so it must be non-null whenever data_type
            // is not 2.
            if (parking.getBespeak_spaces_num().intValue()>0) {
                holder.bookTextView.setText("我要预约");
                holder.bookTextView.setTextColor(context.getResources().getColor(R.color.main_color));
                holder.forzenCostView.setVisibility(View.VISIBLE);
                holder.forzenCostView.setText("(冻结￥"+parking.getForzen_cost()+")");
                holder.bookLayout.setEnabled(true);
                // The listener captures this row's Parking and passes it to AddAppointmentAct
                // under "parking_id".
                holder.bookLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, AddAppointmentAct.class);
                        intent.putExtra("parking_id", parking);
                        context.startActivity(intent);
                    }
                });
            }else{
                holder.bookTextView.setText("我要预约");
                holder.bookTextView.setTextColor(Color.parseColor("#dedede"));
                holder.forzenCostView.setVisibility(View.GONE);
                holder.bookLayout.setEnabled(false);
            }
        }

        // icon1 maps data_type 1 to lable6 and 2 to lable1. icon2 to icon5 follow is_pay,
        // charging_pile, bespeak and iscoupon, using the same 0 hides / 1 shows rule as
        // bindFreeHolder.
        switch (parking.getData_type()) {
            case 1:
                holder.icon1.setImageResource(R.mipmap.lable6);
                break;
            case 2:
                holder.icon1.setImageResource(R.mipmap.lable1);
                break;
            case 3:
                holder.icon1.setImageResource(R.mipmap.lable3);
                break;
        }
        switch (parking.getBespeak()) {
            case 0:
                holder.icon4.setVisibility(View.GONE);
                break;
            case 1:
                holder.icon4.setVisibility(View.VISIBLE);
                break;
        }
        switch (parking.getIs_pay()) {
            case 0:
                holder.icon2.setVisibility(View.GONE);
                break;
            case 1:
                holder.icon2.setVisibility(View.VISIBLE);
                break;
        }
        switch (parking.getCharging_pile()) {
            case 0:
                holder.icon3.setVisibility(View.GONE);
                break;
            case 1:
                holder.icon3.setVisibility(View.VISIBLE);
                break;
        }
        switch (parking.getIscoupon()) {
            case 0:
                holder.icon5.setVisibility(View.GONE);
                break;
            case 1:
                holder.icon5.setVisibility(View.VISIBLE);
                break;
        }
        holder.detailLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ParkingDetailAct.class);
                intent.putExtra("parking_kind", parking);
                context.startActivity(intent);
            }
        });

        // Same navigation call as the unappointment row, with the same Activity-context
        // requirement.
        holder.navLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NaviUtil.getInstance().NaviByLL((Activity) context, parking.getLatitude(), parking.getLongitude(), false, parking);
            }
        });
    }


    /**
     * Holder for unappointment_window rows, with only the detail area, name, distance, rating,
     * address and navigation area that bindUnappointmentHolder fills.
     */
    private class ViewHolder3 {
        LinearLayout detailLayout;
        TextView parkNameView;
        TextView distanceView;
        RatingBar ratingBar;
        TextView addressView;
        LinearLayout navLayout;
    }

    /**
     * Holder for appointment_window rows. icon1 to icon5 are the type, pay, charging, bespeak and
     * coupon icons, in the order bindAppointmentHolder assigns them.
     */
    private class ViewHolder2{
        TextView parkNameView;
        TextView addressView;
        TextView spaceNumView;
        TextView distanceView;
        LinearLayout detailLayout;
        LinearLayout bookLayout;
        LinearLayout navLayout;
        ImageView icon1;
        ImageView icon2;
        ImageView icon3;
        ImageView icon4;
        ImageView icon5;
        RatingBar ratingBar;
        TextView forzenCostView;
        TextView bookTextView;
    }

    /**
     * Holder for free_detail rows, created once per inflated view in getView and reused through
     * the view's tag.
     */
    private class ViewHolder1 {
        LinearLayout detailLayout;
        LinearLayout itemLayout;
        RelativeLayout rootLayout;
        TextView parkNameView;
        TextView addressView;
        RatingBar ratingBar;
        TextView spaceNumView;
        ImageView typeIcon;
        ImageView payIcon;
        ImageView chargingIcon;
        ImageView bespeakIcon;
        ImageView couponIcon;
        ImageView imageView;
        TextView numberView;
        TextView priceView;
    }
}
