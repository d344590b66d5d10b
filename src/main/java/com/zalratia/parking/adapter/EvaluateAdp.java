/*
 * Binds parking-lot reviews to list rows showing reviewer name, text, star rating and time.
 * setEvaluates replaces the list and redraws the rows.
 */
package com.zalratia.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.entity.ParkingEvaluteListBean;

import java.util.List;

/**
 * 停车场详情，评价列表适配器，
 * 最多显示2条评价
 */
public class EvaluateAdp extends BaseAdapter {

    private List<ParkingEvaluteListBean> evaluates;
    private Context context;
    public EvaluateAdp(Context c, List<ParkingEvaluteListBean> evaluates) {

        this.evaluates = evaluates;
        context = c;

    }
    public void setEvaluates(List<ParkingEvaluteListBean> evaluates){
        this.evaluates = evaluates;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Caps the count at two: 5 reviews give 2 rows, 1 review gives 1, and an empty list gives
        // none.
        return evaluates.size()<2?evaluates.size():2;
    }

    @Override
    public Object getItem(int position) {
        return evaluates.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row reuses the view lookups stored in its tag; only a new row inflates the
        // layout and finds its views.
        ViewHolder vh=null;
        if(convertView==null){
            vh = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.lv_evaluate_item,null);
            vh.avatar = (ImageView) convertView.findViewById(R.id.civ_Icon);
            vh.userName  = (TextView) convertView.findViewById(R.id.tv_userName);
            vh.content = (TextView) convertView.findViewById(R.id.tv_evaluatesContent);
            vh.ratingBar = (RatingBar) convertView.findViewById(R.id.rb_evalautesStarts);
            vh.time = (TextView) convertView.findViewById(R.id.tv_evaluateTime);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }

        // With zero or one review the only row reads index 0; with two or more, position is below
        // 2 and so stays inside the list.
        int pos = evaluates.size()<=1?0:position;
        ParkingEvaluteListBean bean = evaluates.get(pos);
        //TODO avatar
        vh.userName.setText(bean.getUser_name());
        vh.content.setText(bean.getEvaluate_context());
        vh.ratingBar.setRating(bean.getEvaluate_stars());
        vh.time.setText(bean.getEvaluate_time());


        return convertView;
    }
    class ViewHolder{
        ImageView avatar;
        TextView userName;
        TextView content;
        RatingBar ratingBar;
        TextView time;

    }
}
