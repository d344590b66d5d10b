/*
 * Adapter for a brand list split into named sections, drawn in a PinnedHeaderListView.
 * sectionNames and sectionPositions are parallel lists: entry i gives a section's name and the
 * index of its first brand, and the positions must ascend for the binary search in
 * getSectionForPosition. A row shows its section strip only when it is the first row of that
 * section. Scroll events call updatePinnedHeader on the list, and the header state and title come
 * from getPinnedHeaderState and configurePinnedHeader. Tapping a row posts a BrandEvent with that
 * brand on the default EventBus and finishes the activity.
 */
package com.zalratia.parking.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.entity.BrandBean;
import com.zalratia.parking.event.BrandEvent;
import com.zalratia.parking.view.PinnedHeaderListView;
import com.tandong.sa.eventbus.EventBus;
import com.tandong.sa.zUImageLoader.core.DisplayImageOptions;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;

public class BrandAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
        SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {

    private LayoutInflater inflater;

    private List<Integer> sectionPositions;
    private List<String> sectionNames;
    /**
     * Starts at -1 and getPinnedHeaderState resets it to -1; while it stays -1, the early return
     * there is skipped.
     */
    private int lastPinnedSection = -1;
    Activity activity;
    List<BrandBean> brands;
    /**
     * One placeholder image stands in while loading, for an empty URI and on failure; loaded logos
     * are cached in memory and on disk.
     */
    private DisplayImageOptions imageOptions = new DisplayImageOptions
            .Builder()
            .showStubImage(R.mipmap.load_image)
            .showImageForEmptyUri(R.mipmap.load_image)
            .showImageOnFail(R.mipmap.load_image).cacheInMemory(true)
            .cacheOnDisc(true).build();

    public BrandAdapter(Activity activity, List<BrandBean> brands,
                        List<String> sectionNames, List<Integer> sectionPositions) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.brands = brands;
        this.sectionNames = sectionNames;
        this.sectionPositions = sectionPositions;
    }

    @Override
    public int getCount() {
        return brands.size();
    }

    @Override
    public Object getItem(int position) {
        return brands.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);

        if (convertView == null) {
            // There is no holder, so every bind repeats the findViewById lookups.
            convertView = inflater.inflate(R.layout.listview_brand_item,
                    null);
        }
        LinearLayout layout = (LinearLayout) convertView
                .findViewById(R.id.friends_item_header_parent);
        TextView tv = (TextView) convertView
                .findViewById(R.id.friends_item_header_text);

        // The strip shows only on the first row of a section. With starts [0, 3], row 3 shows
        // sectionNames[1] and rows 1 and 2 hide it. The GONE branch is needed because rows are
        // recycled.
        if (getPositionForSection(section) == position) {
            layout.setVisibility(View.VISIBLE);
            tv.setText(sectionNames.get(section));
        } else {
            layout.setVisibility(View.GONE);
        }

        TextView nameView = (TextView) convertView.findViewById(R.id.friends_item);
        ImageView iv = (ImageView) convertView.findViewById(R.id.ivLisence);
        RelativeLayout rl = (RelativeLayout) convertView.findViewById(R.id
                .rlItem);
        nameView.setText(brands.get(position).getBrand_name());
        ImageLoader.getInstance().displayImage(brands.get(position).getLogo_url(), iv,
                imageOptions);
        rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new BrandEvent(brands.get(position)));
                // Posting happens before finishing, so the event is sent while the activity is
                // still open.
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
        // Other list types get no header update.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
        }
    }

    // Returns the header state for the list position: 0, 1 or 2
    @Override
    public int getPinnedHeaderState(int position) {
        // A negative position returns 0 without touching lastPinnedSection.
        if (position < 0) {
            return 0;
        }

        if (lastPinnedSection != -1 && lastPinnedSection == position) {
            return 0;
        }

        lastPinnedSection = -1;
        // Returns 2 for the last row before the next section starts and 1 otherwise. With starts
        // [0, 3, 7], row 2 gives 2 and row 1 gives 1. Rows in the last section give 1, because
        // getPositionForSection returns -1 past the end.
        int section = getSectionForPosition(position);
        int nextSectionPosition = getPositionForSection(section + 1);
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            return 2;
        }

        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        int section = getSectionForPosition(position);
        // Takes the title from the section that contains the position, using the same lookup as
        // the rows.
        String title = (String) getSections()[section];
        ((TextView) header.findViewById(R.id.friends_list_header_text))
                .setText(title);
    }

    @Override
    public Object[] getSections() {
        // Builds a new array from sectionNames on each call.
        return sectionNames.toArray();
    }

    @Override
    public int getPositionForSection(int section) {
        // Out-of-range sections return -1, which getPinnedHeaderState treats as having no next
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

        // binarySearch returns the index on an exact match, or minus the insertion point minus one
        // otherwise, so -index-2 is the section whose start precedes the position. With starts [0,
        // 3, 7], position 5 gives insertion point 2 and result -3, and -(-3)-2 gives section 1.
        int index = Arrays
                .binarySearch(sectionPositions.toArray(), position);
        return index >= 0 ? index : -index - 2;
    }

}
