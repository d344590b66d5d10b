/*
 * Binds a list of CarSpaceBean parking spaces into park_item rows, showing each space's name,
 * property phone and address, and enabling or greying out its rental-info and rental-records
 * buttons from the bean's list size and lease count. Rows are recycled through a ViewHolder kept
 * as the row view's tag, so each row's child views are looked up once. Taps on the three action
 * areas open ReleaseRentalInfoAct, ReleaseRecordsAct or ParklotInfoAct with the row's data as
 * intent extras. updateLeaseStatus sends a status change for one space through RequestManager and
 * reports the result as a toast.
 */
package com.zalratia.parking.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.activity.mine.parklot.ParklotInfoAct;
import com.zalratia.parking.activity.mine.parklot.ReleaseRecordsAct;
import com.zalratia.parking.activity.mine.parklot.ReleaseRentalInfoAct;
import com.zalratia.parking.entity.AddLeaseBean;
import com.zalratia.parking.entity.CarSpaceBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.SpUserUtil;

import java.util.ArrayList;
import java.util.List;

public class ParkAdp extends BaseAdapter {
    /**
     * Starts as an empty list, so getCount returns 0 until setSpaces or the second constructor
     * supplies data. getCount and getView call into it directly, so it must never be set to null.
     */
    List<CarSpaceBean> spaces = new ArrayList<>();
    Context context;
    private LayoutInflater inflater;

    public ParkAdp(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    public ParkAdp(Context context, List<CarSpaceBean> spaces) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.spaces = spaces;
    }

    /**
     * Keeps the caller's list object itself rather than a copy. notifyDataSetChanged then makes
     * the AdapterView rebind the visible rows from it.
     */
    public void setSpaces(List<CarSpaceBean> spaces) {
        this.spaces = spaces;
        notifyDataSetChanged();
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
        return position;
    }

    /**
     * Caches a row's child views so findViewById runs only once per inflated park_item. The holder
     * travels with the row as its tag and is read back when the row is recycled.
     */
    class ViewHolder {
        private TextView parkNumView;
        private TextView phoneView;
        private TextView placeView;
        private LinearLayout editLayout;
        private LinearLayout rentalInfoLayout;
        private LinearLayout rentalRecordsLayout;
        private ImageView rentalInfoIcon;
        private ImageView rentalRecordsIcon;
        private TextView rentalInfoText;
        private TextView rentalRecordsText;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.park_item, null);
            holder.parkNumView = ((TextView) convertView.findViewById(R.id.parkNum));
            holder.phoneView = (TextView) convertView.findViewById(R.id.tv_phone);
            holder.placeView = (TextView) convertView.findViewById(R.id.tv_place);
            holder.editLayout = ((LinearLayout) convertView.findViewById(R.id.llEdit));
            holder.rentalInfoLayout = ((LinearLayout) convertView.findViewById(R.id.llRentalInformation));
            holder.rentalRecordsLayout = ((LinearLayout) convertView.findViewById(R.id.llRecords));
            holder.rentalInfoIcon = ((ImageView) convertView.findViewById(R.id.ivRentalInfo));
            holder.rentalRecordsIcon = (ImageView) convertView.findViewById(R.id.ivRentalRecords);
            holder.rentalInfoText = ((TextView) convertView.findViewById(R.id.tvRentalInfo));
            holder.rentalRecordsText = ((TextView) convertView.findViewById(R.id.tvRentalRecords));

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.parkNumView.setText(spaces.get(position).getParking_name());
        holder.phoneView.setText(spaces.get(position).getProperty_phone());
        holder.placeView.setText(spaces.get(position).getParking_address());
//        根据每一项list的长度进行判断 如果list的长度为3项或3项以上则有租金信息
        if (!"".equals(spaces.get(position).getList()) && (spaces.get(position).getList() != null && spaces.get(position).getList().size() >= 3)) {

            // The rental-info button is enabled only when the bean's list is non-null and has at
            // least three entries. For example, a list of 2 disables both buttons, while 3 entries
            // with leaseCount 0 enable info but keep records disabled.
            holder.rentalInfoLayout.setEnabled(true);
            holder.rentalInfoIcon.setBackgroundResource(R.mipmap.btn_nor_cz);
            holder.rentalInfoText.setTextColor(context.getResources().getColor(R.color.tv_orange_pressd));
            //根据信息返回里的租金出租记录的条数是否为0来判断
            if (spaces.get(position).getLeaseCount() == 0) {
                // Every branch sets the enabled state, icon and text colour of both buttons. A
                // recycled row still carries the previous row's state, so any property left
                // untouched would leak from one row to another.
                holder.rentalRecordsLayout.setEnabled(false);
                holder.rentalRecordsIcon.setBackgroundResource(R.mipmap.btn_dis_jl);
                holder.rentalRecordsText.setTextColor(context.getResources().getColor(R.color.gray_unclick));
            } else {
                holder.rentalRecordsLayout.setEnabled(true);
                holder.rentalRecordsIcon.setBackgroundResource(R.mipmap.btn_nor_jl);
                holder.rentalRecordsText.setTextColor(context.getResources().getColor(R.color.main_color));
            }

        } else {
            // A disabled layout does not run its click listener. This is what keeps the listeners
            // attached below from opening screens for rows without rental data.
            holder.rentalInfoLayout.setEnabled(false);
            holder.rentalInfoIcon.setBackgroundResource(R.mipmap.btn_dis_cz);
            holder.rentalInfoText.setTextColor(context.getResources().getColor(R.color.gray_unclick));
            holder.rentalRecordsLayout.setEnabled(false);
            holder.rentalRecordsIcon.setBackgroundResource(R.mipmap.btn_dis_jl);
            holder.rentalRecordsText.setTextColor(context.getResources().getColor(R.color.gray_unclick));
        }

//        发布出租信息
        holder.rentalInfoLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listener reads spaces.get(position) when tapped, not when bound, so it sees
                // whichever list setSpaces last installed.
                Intent intent = new Intent(context, ReleaseRentalInfoAct.class);
                // The "Lease" extra carries a different type on each button: the whole
                // CarSpaceBean here, the spaces_id for records and the int position for the edit
                // screen. Each target screen must read it with the matching getter.
                intent.putExtra("Lease", spaces.get(position));
                context.startActivity(intent);

            }
        });
        //出租记录
        holder.rentalRecordsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReleaseRecordsAct.class);
                intent.putExtra("Lease", spaces.get(position).getSpaces_id());
                context.startActivity(intent);
            }
        });
        //进入编辑界面
        holder.editLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CarSpaceBean bean = spaces.get(position);
                Intent intent = new Intent(context, ParklotInfoAct.class);
                intent.putExtra("parking_kind", bean);
                intent.putExtra("Lease", position);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Builds an AddLeaseBean from the stored sign id, the space's spaces_id (used as the lease id)
     * and the requested status, then sends it through the user engine. The callback only reports
     * back by toast; the list itself is not refreshed.
     */
    private void updateLeaseStatus(int position, final int status) {
        AddLeaseBean bean = new AddLeaseBean();
        bean.setSign_id(SpUserUtil.getSignId(context));
        bean.setLease_id(spaces.get(position).getSpaces_id());
        bean.setStatus(status);
        RequestManager.getUserEngine().updateLeaseStatus(bean, new CallBack() {
            @Override
            public void onSuccess(String message) {
                // Shows a fixed success text meaning "status changed successfully". onError shows
                // the server's message, and onEmpty shows nothing.
                MyToastUtils.showShortToast(context, "状态改变成功");
            }

            @Override
            public void onError(String message) {
                MyToastUtils.showShortToast(context, message);
            }

            @Override
            public void onEmpty(String message) {

            }
        });
    }
}
