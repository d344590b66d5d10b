/*
 * Adapter for parking history records. Each row shows the lot name, entry and exit times, the fee,
 * any earned points and a thumbnail of the plate photo loaded through ImageLoader. Tapping the
 * thumbnail opens the full-size image in a dialog. The comment area is visible only for records
 * not yet evaluated, and tapping it opens WriteCommentAct with the record's parking and notes ids.
 * Views are cached in a holder stored as the row's tag.
 */
package com.zalratia.parking.adapter;

import android.content.Intent;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.activity.park.WriteCommentAct;
import com.zalratia.parking.entity.ParkHisBean;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.view.ScaleAllImageView;
import com.zalratia.parking.widget.DialogPic;
import com.zalratia.parking.https.IParkingUrl;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.util.List;

public class ArrearsAdp extends BaseAdapter {

    Context context;
    List<ParkHisBean> parkRecords;
    private LayoutInflater inflater;

    public ArrearsAdp(Context context, List<ParkHisBean> parRecords) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.parkRecords = parRecords;
    }

    /**
     * Replaces the list reference and triggers a redraw; getView reads the new list by position.
     */
    public void updateData(List<ParkHisBean> list) {
        this.parkRecords = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return parkRecords.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than the record.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder vh;
        // Lookups run once per inflated row; recycled rows get their holder back from the tag.
        if (convertView == null) {
            vh = new ViewHolder();

            convertView = inflater.inflate(R.layout.arrears_item, null);
            vh.imageView = (ImageView) convertView.findViewById(R.id.iv);
            vh.nameView = (TextView) convertView.findViewById(R.id.name);
            vh.statusView = (TextView) convertView
                    .findViewById(R.id.status);
            vh.picView = (ScaleAllImageView) convertView.findViewById(R.id.ivpic);
            vh.startTimeView = (TextView) convertView.findViewById(R.id.startTime);
            vh.endTimeView = (TextView) convertView.findViewById(R.id.endTime);
            vh.commentLayout = (LinearLayout) convertView.
                    findViewById(R.id.llzp);
            vh.feeView = (TextView) convertView.findViewById(R.id.yuan);
            vh.commentView = (TextView) convertView.findViewById(R.id.tvComment);

            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.picView.setScaleType(ImageView.ScaleType.FIT_XY);

        vh.nameView.setText(parkRecords.get(position).getParking_name());
        vh.startTimeView.setText("进场时间：" + parkRecords.get(position).getStart_time());
        vh.endTimeView.setText("离场时间：" + parkRecords.get(position).getEnd_time());
        // The thumbnail URL is the prefix, the record's image id and a type=small parameter; the
        // dialog below loads the same URL without that parameter.
        ImageLoader.getInstance().displayImage(IParkingUrl.getFileUrlPrefix +
                parkRecords.get(position).getCar_no_imgUrl() + "&type=small", vh.picView, ParkingUtils.options);

        vh.feeView.setText("￥" + parkRecords.get(position).getFee());
        // "".equals(null) is false, so the null check after it still decides that case; null or
        // empty points leave the status blank, and "5" shows "+5积分".
        if (!"".equals(parkRecords.get(position).getIntegral()) && parkRecords
                .get(position).getIntegral() != null) {
            vh.statusView.setText(
                    "+" + parkRecords.get(position).getIntegral() + "积分");
        } else {
            // Cleared explicitly because a recycled row may still show the previous record's
            // points.
            vh.statusView.setText("");
        }

        // 0 shows the comment entry; any other value hides it.
        if (parkRecords.get(position).getIsEvaluated() == 0) {
            vh.commentLayout.setVisibility(View.VISIBLE);
        } else {
            vh.commentLayout.setVisibility(View.GONE);
        }
        // Listeners are set again on every bind so they capture this row's position; a recycled
        // row would otherwise act on the record it showed before.
        vh.picView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogPic pic = new DialogPic(context).build();
                pic.loadImage(IParkingUrl.getFileUrlPrefix + parkRecords
                        .get(position).getCar_no_imgUrl());
                pic.show();
            }
        });
        vh.commentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The record's parking id and notes id are passed as extras.
                Intent intent = new Intent(context,
                        WriteCommentAct.class);
                intent.putExtra("parking_id",
                        parkRecords.get(position).getParking_id());
                intent.putExtra("notes_ids",
                        parkRecords.get(position).getNotes_id());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    class ViewHolder {
        private ImageView imageView;
        private TextView nameView;
        private TextView statusView;
        private ScaleAllImageView picView;
        private TextView startTimeView;
        private TextView endTimeView;
        private LinearLayout commentLayout;
        private TextView feeView;
        private TextView commentView;
    }

}
