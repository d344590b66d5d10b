/*
 * Binds a list of charging piles to item_pile rows, one row per PilesBean. getView reuses recycled
 * rows through ViewHolder tags. It writes the pile number, picks a kind label from the charge and
 * voltage codes, and switches the row between an idle layout with a reserve button and an in-use
 * layout with a charge-rate progress bar. The reserve button opens AddAppointmentAct with the
 * parking and pile flag given to the four-argument constructor, and setPiles swaps the list and
 * redraws.
 */
package com.zalratia.parking.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import com.akexorcist.roundcornerprogressbar.RoundCornerProgressBar;
import com.zalratia.parking.R;
import com.zalratia.parking.activity.mine.appoint.AddAppointmentAct;
import com.zalratia.parking.entity.Parking;
import com.zalratia.parking.entity.PilesBean;

import java.util.List;

public class PileAdp extends BaseAdapter {

    private LayoutInflater inflater;
    private List<PilesBean> piles;
    Context context;
    /**
     * Set only by the four-argument constructor. With the two-argument one they stay null and
     * false, and those are the values the reserve click sends.
     */
    Parking parking;
    boolean pile;


    public PileAdp(Context context, List<PilesBean> piles) {
        inflater = LayoutInflater.from(context);
        this.piles = piles;
        this.context = context;
    }


    public PileAdp(Context context, List<PilesBean> piles, Parking parking, boolean pile) {
        inflater = LayoutInflater.from(context);
        this.piles = piles;
        this.context = context;
        this.parking = parking;
        this.pile = pile;
    }

    /**
     * Replaces the list reference itself and asks the list view to redraw, so later changes to the
     * old list no longer show.
     */
    public void setPiles(List<PilesBean> piles) {
        this.piles = piles;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // piles is not null-checked, so a null list passed to a constructor or to setPiles fails
        // here.
        return piles.size();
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
        // Child views are inflated and looked up only for a fresh row; recycled rows carry their
        // ViewHolder in the tag set below.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_pile, null);
            viewHolder.pileNumber = ((TextView) convertView.findViewById(R.id.item_pile_number));
            viewHolder.pileKind = ((TextView) convertView.findViewById(R.id.item_pile_kind));
            viewHolder.status = ((TextView) convertView.findViewById(R.id.item_pile_status));
            viewHolder.reserve = ((TextView) convertView.findViewById(R.id.item_pile_yy));
            viewHolder.progress = ((TextView) convertView.findViewById(R.id.tv_progress));
            viewHolder.space = ((Space) convertView.findViewById(R.id.space));
            viewHolder.progressBar = ((RoundCornerProgressBar) convertView.findViewById(R.id.pile_rpb));
            viewHolder.progressLayout = ((RelativeLayout) convertView.findViewById(R.id.rl_progress));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //number
        viewHolder.pileNumber.setText(piles.get(position).getPile_number() + "号桩");
        // The kind label comes from two codes: charge_type 1 or 2 and voltage_type 1 or 2 give
        // four labels, e.g. 2 and 2 gives the slow three-phase 380V text. Any other pair leaves
        // the label untouched, so a recycled row keeps its earlier text. The codes are boxed and
        // unboxed here, so a null code throws.
        if (piles.get(position).getCharge_type().intValue() == 1 && piles.get(position).getVoltage_type().intValue() == 1) {
            viewHolder.pileKind.setText("快充单向220V");
        } else if (piles.get(position).getCharge_type().intValue() == 2 && piles.get(position).getVoltage_type().intValue() == 1) {
            viewHolder.pileKind.setText("慢充单向220V");
        } else if (piles.get(position).getCharge_type().intValue() == 1 && piles.get(position).getVoltage_type().intValue() == 2) {
            viewHolder.pileKind.setText("快充三向380V");
        } else if (piles.get(position).getCharge_type().intValue() == 2 && piles.get(position).getVoltage_type().intValue() == 2) {
            viewHolder.pileKind.setText("慢充三向380V");
        }
        // Charge 0 means idle and 1 means in use. Each branch sets the visibility of both the
        // reserve group and the progress group, because the row may be recycled from the other
        // state.
        if (piles.get(position).getCharge().intValue() == 0) {
            viewHolder.status.setText("空闲中");
            viewHolder.status.setTextColor(Color.parseColor("#5acb72"));
            viewHolder.reserve.setVisibility(View.VISIBLE);
            viewHolder.space.setVisibility(View.VISIBLE);
            viewHolder.progressLayout.setVisibility(View.GONE);
        } else if (piles.get(position).getCharge().intValue() == 1) {
            viewHolder.reserve.setVisibility(View.GONE);
            viewHolder.space.setVisibility(View.GONE);
            viewHolder.progressLayout.setVisibility(View.VISIBLE);
            viewHolder.progressBar.setProgressBackgroundColor(Color.parseColor("#f5f9fa"));
            viewHolder.progressBar.setProgressColor(Color.parseColor("#7ed38e"));
            // Max is 100, so charge_rate is read as a percent: a rate of 40 fills 40/100 of the
            // bar and prints 40%.
            viewHolder.progressBar.setMax(100);
            viewHolder.progressBar.setRadius(5);
            viewHolder.progressBar.setPadding(1);
            viewHolder.progressBar.setProgress(piles.get(position).getCharge_rate());
            viewHolder.progress.setText(piles.get(position).getCharge_rate() + "%");
            viewHolder.status.setTextColor(Color.parseColor("#fd6814"));
            viewHolder.status.setText("使用中");
        }
        // A new listener is attached on every bind and replaces the one from the row's previous
        // position. It sends the adapter fields, not the pile of this row.
        viewHolder.reserve.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, AddAppointmentAct.class);
                intent.putExtra("parking_id", parking);
                intent.putExtra("pile", pile);
                context.startActivity(intent);
            }
        });
        return convertView;
    }


    class ViewHolder {
        TextView pileNumber, pileKind, status, reserve, progress;
        Space space;
        RoundCornerProgressBar progressBar;
        RelativeLayout progressLayout;
    }
}
