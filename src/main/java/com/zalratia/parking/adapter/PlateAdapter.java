/*
 * Shows a sectioned list of names with a header on the first row of each section, plus a pinned
 * header that follows scrolling in PinnedHeaderListView. Section lookup rests on sectionPositions,
 * the ascending start index of each section, matched by index to sectionNames. getView,
 * getPinnedHeaderState and configurePinnedHeader all go through getSectionForPosition and
 * getPositionForSection. A row click acts by mode: mode 1 opens SelectPositionAct for a village or
 * posts a LinceseEvent with the name, mode 2 opens CardWebViewAct with the name, and every click
 * then finishes the host activity.
 */
package com.zalratia.parking.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalratia.parking.AppManager;
import com.zalratia.parking.R;
import com.zalratia.parking.activity.mine.CardWebViewAct;
import com.zalratia.parking.activity.mine.parklot.SelectPositionAct;
import com.zalratia.parking.entity.VillagesOfUseBean;
import com.zalratia.parking.event.LinceseEvent;
import com.zalratia.parking.view.PinnedHeaderListView;
import com.tandong.sa.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

public class PlateAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
        SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {

    private LayoutInflater inflater;
    List<String> names;
    List<VillagesOfUseBean> villages;
    private List<Integer> sectionPositions;
    private List<String> sectionNames;

    private int pinnedSection = -1;
    /**
     * The click handler compares this with int literals, which unboxes it, so it must be non-null.
     * The villages constructor fixes it at 1.
     */
    Integer mode = -1;
    Activity activity;


    public PlateAdapter(Activity activity, List<String> names,
                        List<String> sectionNames, List<Integer> sectionPositions, Integer mode) {
        this.activity = activity;
        this.mode = mode;
        inflater = LayoutInflater.from(activity);
        this.names = names;
        this.sectionNames = sectionNames;
        this.sectionPositions = sectionPositions;
    }


    /**
     * Mode 1 with villages: a click opens the spaces of the village at that position.
     */
    public PlateAdapter(Activity activity, List<String> names, List<String> sectionNames, List<Integer> sectionPositions, List<VillagesOfUseBean> villages) {
        this.activity = activity;
        this.mode = 1;
        inflater = LayoutInflater.from(activity);
        this.names = names;
        this.villages = villages;
        this.sectionNames = sectionNames;
        this.sectionPositions = sectionPositions;
    }


    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.lv_plate_item, null);
        }
        LinearLayout header_parent = (LinearLayout) convertView
                .findViewById(R.id.friends_item_header_parent);
        TextView header_text = (TextView) convertView
                .findViewById(R.id.friends_item_header_text);
        // A row shows its inline header only when it is the first row of its section. With section
        // starts [0, 3, 7], rows 0, 3 and 7 show headers and the rest hide them. The else branch
        // matters because rows are recycled.
        int nextSectionPosition = getPositionForSection(section);
        if (nextSectionPosition == position) {
            header_parent.setVisibility(View.VISIBLE);
            header_text.setText(sectionNames.get(section));
        } else {
            header_parent.setVisibility(View.GONE);
        }
        TextView text = (TextView) convertView
                .findViewById(R.id.friends_item);
        text.setText(names.get(position));
        // The listener captures position, so a click uses the data of the row as last bound, not
        // as the view was first created.
        text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mode == 1) {
                    // With village data, position indexes villages as well as names, so both lists
                    // must line up row for row.
                    if (!"".equals(villages) && villages != null && villages.size() > 0) {
                        //选择的是我车辆中的车
                        AppManager.getInstance().pushActivity(activity);
                        Intent intent = new Intent(activity, SelectPositionAct.class);
                        intent.putExtra("mycar", (Parcelable) villages.get(position));
                        activity.startActivity(intent);
                    } else {
                        //选择的用户输入的车
                        LinceseEvent linceseEvent = new LinceseEvent(names.get(position));
                        EventBus.getDefault().post(linceseEvent);
                    }
                } else if (mode == 2) {
                    Intent intent = new Intent(activity, CardWebViewAct.class);
                    intent.putExtra("bank", names.get(position));
                    activity.startActivity(intent);
                }
                // This runs after either branch, and also when mode is neither 1 nor 2, so any
                // click closes the activity.
                activity.finish();
            }
        });
        return convertView;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView is updated, and only if this adapter is registered as its
        // scroll listener.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
        }
    }

    // 0: no header, 1: header shown, 2: header pushed by the next section
    @Override
    public int getPinnedHeaderState(int position) {
        // Returns 0 for a negative position, 2 when the position is the last row of a section that
        // has a following section, and 1 otherwise. With starts [0, 3, 7], position 2 is in
        // section 0 and the next start is 3, so it gives 2. Position 8 is in the last section,
        // where getPositionForSection(3) returns -1, so it gives 1.
        int realPosition = position;
        if (realPosition < 0
                || (pinnedSection != -1 && pinnedSection == realPosition)) {
            return 0;
        }
        pinnedSection = -1;
        int section = getSectionForPosition(realPosition);
        int nextSectionPosition = getPositionForSection(section + 1);
        if (nextSectionPosition != -1
                && realPosition == nextSectionPosition - 1) {
            return 2;
        }
        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        int realPosition = position;

        // The position must be a valid row; otherwise getSectionForPosition returns -1 and
        // indexing the sections array with it throws.
        int section = getSectionForPosition(realPosition);
        String title = (String) getSections()[section];
        ((TextView) header.findViewById(R.id.friends_list_header_text))
                .setText(title);
    }

    @Override
    public Object[] getSections() {
        return sectionNames.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        // An out-of-range section returns -1, which getPinnedHeaderState reads as no following
        // section.
        if (section < 0 || section >= sectionNames.size()) {
            return -1;
        }

        return sectionPositions.get(section);
    }

    @Override
    public int getSectionForPosition(int position) {
        if (position < 0 || position >= getCount()) {
            return -1;
        }

        // Requires sectionPositions sorted ascending and starting at 0. A hit returns its index. A
        // miss returns -(insertion point)-1, and -index-2 turns that into the insertion point
        // minus one, which is the section that started before the row. With starts [0, 3, 7], row
        // 5 gives -3, then 1.
        int index = Arrays.binarySearch(sectionPositions.toArray(), position);
        return index >= 0 ? index : -index - 2;
    }
}
