/*
 * Builds the horizontal row of buttons shown behind a swiped list row, one vertical cell per item
 * of the given menu, and reports taps on those cells. The constructor turns each menu item into a
 * cell whose view id is its index, and onClick passes that index to the listener set with
 * setOnSwipeItemClickListener. A tap is forwarded only while the SwipeMenuLayout given through
 * setLayout reports itself open, so setLayout has to be called before any cell can be tapped. The
 * position field is only stored and returned, so callers can record which row this menu belongs
 * to.
 */
package com.zalratia.parking.view.swipemenulistview;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SwipeMenuView extends LinearLayout implements View.OnClickListener {

    private SwipeMenuListView listView;
    private SwipeMenu menu;
    private OnSwipeItemClickListener onItemClickListener;
    private SwipeMenuLayout menuLayout;
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public SwipeMenuView(SwipeMenu menu, SwipeMenuListView listView) {
        super(menu.getContext());
        this.listView = listView;
        this.menu = menu;
        // The counter becomes each cell's view id, so the first item gets 0, the second 1, and so
        // on; onClick uses this id to map a tapped cell back to its menu index.
        int id = 0;
        for (SwipeMenuItem item : menu.getMenuItems()) {
            addItemView(item, id);
            id++;
        }
    }

    private void addItemView(SwipeMenuItem item, int id) {
        // Each cell is as wide as its item asks and as tall as the menu row, with the icon and
        // title stacked vertically and centred.
        LayoutParams params = new LayoutParams(item.getWidth(), LayoutParams.MATCH_PARENT);
        LinearLayout parent = new LinearLayout(getContext());
        parent.setId(id);
        parent.setGravity(Gravity.CENTER);
        parent.setOrientation(VERTICAL);
        parent.setLayoutParams(params);
        parent.setBackgroundDrawable(item.getBackground());
        parent.setOnClickListener(this);
        addView(parent);

        // An item with neither an icon nor a non-empty title still gets an empty, clickable cell
        // showing its background.
        if (item.getIcon() != null) {
            parent.addView(createImageView(item));
        }

        if (!TextUtils.isEmpty(item.getTitle())) {
            parent.addView(createTextView(item));
        }
    }

    private ImageView createImageView(SwipeMenuItem item) {
        ImageView iv = new ImageView(getContext());
        iv.setImageDrawable(item.getIcon());
        return iv;
    }

    private TextView createTextView(SwipeMenuItem item) {
        TextView tv = new TextView(getContext());
        tv.setText(item.getTitle());
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(item.getTitleSize());
        tv.setTextColor(item.getTitleColor());
        return tv;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null && menuLayout.isOpen()) {
            onItemClickListener.onItemClick(this, menu, v.getId());
        }
    }

    public OnSwipeItemClickListener getOnSwipeItemClickListener() {
        return onItemClickListener;
    }

    public void setOnSwipeItemClickListener(OnSwipeItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void setLayout(SwipeMenuLayout mLayout) {
        this.menuLayout = mLayout;
    }

    public static interface OnSwipeItemClickListener {
        void onItemClick(SwipeMenuView view, SwipeMenu menu, int index);
    }

}
