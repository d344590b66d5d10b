/*
 * Shows a fixed list of four recommended apps, each row with icon, category, name, description and
 * a download button. All data sits in parallel arrays indexed by row position, so a new entry must
 * go at the same index in all five arrays. Tapping a row's button hands that entry's address to
 * the system to open.
 */
package com.zalratia.parking.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratia.parking.R;

/**
 * 推荐应用的适配器
 */
public class RecommendAppAdp extends BaseAdapter {

    /**
     * getCount uses this array's length, so every other array needs at least as many entries.
     */
    private int[] icons = {R.mipmap.jz_icon, R.mipmap.lllw_icon, R.mipmap.ztb_icon, R.mipmap.yrb_icon};
    private String[] categories = {"金融类", "社区类", "社交类", "工具类"};
    private String[] appNames = {"金蛛", "邻里邻外", "折腾吧", "依融帮"};
    private String[] descriptions = {
            "金蛛是专为个人用户打造的银行贷款一站式平台。",
            "以物业为先导，通过移动互联网实现，智慧开门，在线缴水电煤，物业费用，在线保修",
            "折腾吧是新型半熟人社交工具，私密社交与兴趣社交的代表平台。",
            "一款服务于银行从业人员的手机APP。精品在线课程，专家在线解答。"};
    private String[] urls = {
            "http://www.appchina.com/app/com.zalratia.financial",
            "http://m.apk.hiapk.com/detail/4370719",
            "http://m.apk.hiapk.com/detail/4335573",
            "http://m.apk.hiapk.com/detail/4331764"
    };
    private Context context;
    private LayoutInflater inflater;

    public RecommendAppAdp(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public Object getItem(int position) {
        // Rows read straight from the arrays, so no item object is kept: getItem gives null and
        // getItemId gives 0 for every position.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_recommendapp, null);
            vh.icon = (ImageView) convertView.findViewById(R.id.iv_app);
            vh.category = (TextView) convertView.findViewById(R.id.tv_app);
            vh.appName = (TextView) convertView.findViewById(R.id.tv_appName);
            vh.description = (TextView) convertView.findViewById(R.id.tv_appContent);
            vh.downloadButton = (TextView) convertView.findViewById(R.id.tv_downLoad);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        vh.icon.setBackgroundResource(icons[position]);
        vh.category.setText(categories[position]);
        vh.appName.setText(appNames[position]);
        vh.description.setText(descriptions[position]);
        // The listener is replaced on every bind, so a recycled row opens the address for the
        // entry it now shows, not the one it was first made for.
        vh.downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent();
                // A view intent carrying the address lets the system pick the app that opens it.
                it.setAction(Intent.ACTION_VIEW);
                it.setData(Uri.parse(urls[position]));
                context.startActivity(it);
            }
        });
        return convertView;
    }

    private class ViewHolder {
        ImageView icon;
        TextView category;
        TextView appName;
        TextView description;
        TextView downloadButton;
    }
}
