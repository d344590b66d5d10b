/*
 * Supplies a fixed grid of three tool tiles, each an icon over a label with its own text color on
 * a shared background. icons and labels are parallel arrays indexed by position, and the count
 * comes from icons.
 */
package com.zalratia.parking.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalratia.parking.R;

public class ToolsAdapter extends BaseAdapter {
    /**
     * icons sets the count, so labels needs at least as many entries or getView throws on the
     * extra position.
     */
    private final int[] icons = {
            R.mipmap.weizhang, R.mipmap.whxx,
            R.mipmap.safe};
    private final String[] labels = {"违章查询", "尾号限行", "交通救援"};
    private Context context;

    public ToolsAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return icons.length;
    }

    @Override
    public Object getItem(int i) {
        // getItem and getItemId both return the position itself; the tile data lives only in the
        // arrays.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.gv_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.topIcon.setImageResource(icons[position]);
        holder.bottomText.setText(labels[position]);

        // Positions 0 to 2 each get their own label color over item_back. Any later position would
        // take the default branch: a white background, with the text color left from a recycled
        // tile.
        switch (position) {
            case 0:
                holder.bottomText.setTextColor(Color.parseColor("#ffa84b"));
                holder.background.setBackgroundResource(R.drawable.item_back);
                break;
            case 1:
                holder.bottomText.setTextColor(Color.parseColor("#8dc3d2"));
                holder.background.setBackgroundResource(R.drawable.item_back);
                break;
            case 2:
                holder.bottomText.setTextColor(Color.parseColor("#5cb6e0"));
                holder.background.setBackgroundResource(R.drawable.item_back);
                break;
            default:
                holder.background.setBackgroundResource(R.color.white);
                break;

        }
        return convertView;
    }

    public class ViewHolder {
        public final ImageView topIcon;
        public final TextView bottomText;
        public final LinearLayout background;
        public final View itemView;

        public ViewHolder(View itemView) {
            topIcon = (ImageView) itemView.findViewById(R.id.ivTop);
            bottomText = (TextView) itemView.findViewById(R.id.tvBelow);
            background = (LinearLayout) itemView.findViewById(R.id.rlBg);
            this.itemView = itemView;
        }
    }
}
