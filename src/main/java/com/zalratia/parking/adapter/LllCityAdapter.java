/*
 * Feeds a sectioned city list to a PinnedHeaderListView: each row shows a city name, and the first
 * row of each section also shows that section's title inline. Two parallel lists describe the
 * sections, where entry i of sectionTitles and sectionPositions is the title and first row of
 * section i; the positions must be in ascending order because getSectionForPosition
 * binary-searches them. The adapter is also the list's scroll listener, passing each first visible
 * row to updatePinnedHeader, which uses getPinnedHeaderState and configurePinnedHeader to drive
 * the floating header. Tapping a city posts it on the default EventBus and closes the hosting
 * activity.
 */
package com.zalratia.parking.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.entity.LlCBean;
import com.zalratia.parking.event.LllCityEvent;
import com.zalratia.parking.view.PinnedHeaderListView;
import com.tandong.sa.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

public class LllCityAdapter extends BaseAdapter implements AbsListView.OnScrollListener,
    SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {
  private LayoutInflater inflater;
  Activity activity;
  List<LlCBean> cities;
  private List<String> sectionTitles;
  private List<Integer> sectionPositions;

  public LllCityAdapter(Activity activity, List<LlCBean> cities, List<String> sectionTitles,
      List<Integer> sectionPositions) {
    super();
    this.activity = activity;
    inflater = LayoutInflater.from(activity);
    this.cities = cities;
    this.sectionTitles = sectionTitles;
    this.sectionPositions = sectionPositions;

  }

  @Override public int getCount() {
    return cities.size();
  }

  @Override public Object getItem(int i) {
    return cities.get(i);
  }

  @Override public long getItemId(int i) {
    return i;
  }

  @Override public View getView(final int position, final View convertView, ViewGroup viewGroup) {
    View view = convertView;
    TextView localeTxtView;
    int section = getSectionForPosition(position);

    if (view == null) {
      view = inflater.inflate(R.layout.lv_plate_item, null);
    }

    LinearLayout headerParent = (LinearLayout) view.findViewById(R.id.friends_item_header_parent);
    TextView headerText = (TextView) view.findViewById(R.id.friends_item_header_text);
    // The inline header shows only on the first row of a section; the else branch hides it again
    // on recycled views that were once a section's first row.
    if (getPositionForSection(section) == position) {
      headerParent.setVisibility(View.VISIBLE);
      headerText.setText(sectionTitles.get(section));
    } else {
      headerParent.setVisibility(View.GONE);
    }

    localeTxtView = (TextView) view.findViewById(R.id.friends_item);
    localeTxtView.setText(cities.get(position).getCity_name());
    localeTxtView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        // Hands the chosen city to any registered subscriber, then finish closes the picker
        // screen.
        EventBus.getDefault().post(new LllCityEvent(cities.get(position)));
        activity.finish();
      }
    });
    return view;
  }

  @Override public void onScrollStateChanged(AbsListView view, int scrollState) {

  }

  @Override
  public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
      int totalItemCount) {
    if (view instanceof PinnedHeaderListView) {
      ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
    }
  }

  // 0: header hidden, 1: header visible, 2: header pushed up by the next section
  @Override public int getPinnedHeaderState(int position) {
    int realPosition = position;
    if (realPosition < 0 || (pinnedSection != -1 && pinnedSection == realPosition)) {
      return 0;
    }

    pinnedSection = -1;
    int section = getSectionForPosition(realPosition);
    // getPositionForSection gives -1 past the last section, so rows of the final section never
    // report state 2.
    int nextSectionPosition = getPositionForSection(section + 1);
    // State 2 marks the last row before the next section so its header can be pushed up; with
    // sections starting at 0, 5 and 9, row 4 is in section 0, the next start is 5, and 4 == 5 - 1.
    if (nextSectionPosition != -1 && realPosition == nextSectionPosition - 1) {
      return 2;
    }

    return 1;
  }

  @Override public void configurePinnedHeader(View header, int position, int alpha) {

    int realPosition = position;
    int section = getSectionForPosition(realPosition);
    String title = (String) getSections()[section];

    ((TextView) header.findViewById(R.id.friends_list_header_text)).setText(title);
  }

  @Override public Object[] getSections() {
    return sectionTitles.toArray();
  }

  @Override public int getPositionForSection(int section) {
    if (section < 0 || section >= sectionTitles.size()) {
      return -1;
    }

    return sectionPositions.get(section);
  }

  @Override public int getSectionForPosition(int position) {
    if (position < 0 || position >= getCount()) {
      return -1;
    }

    // When the row is not a section start, binarySearch returns -(insertion point) - 1, and -index
    // - 2 turns that into the section just before the insertion point; with starts [0, 5, 9], row
    // 7 gives -3 and 3 - 2 = 1, while row 5 is found directly at index 1.
    int index = Arrays.binarySearch(sectionPositions.toArray(), position);
      return index >= 0 ? index : -index - 2;
  }

  private int pinnedSection = -1;
}
