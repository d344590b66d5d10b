/*
 * Backs the city picker list: each entry of cities is one row, and its first_letter decides
 * whether the row shows the located city, a grid of history cities, a grid of hot cities or a
 * single city name. sectionLetters and sectionPositions are parallel lists that give each
 * section's title and the position of its first row. getSectionForPosition and
 * getPositionForSection map between the two, and getView, getPinnedHeaderState and
 * configurePinnedHeader build on that mapping to draw the inline headers and the pinned header.
 * Choosing a city in any row stores it through CityDao, posts a CityEvent and closes the activity.
 * Asking for a new location shows a blocking dialog, sets GlobalParams.searchCityFlag to 1 and
 * sends a broadcast; updateData closes the dialog and resets the flag when fresh lists arrive.
 */
package com.zalratia.parking.adapter;

import android.app.ProgressDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalratia.parking.GlobalParams;
import com.zalratia.parking.R;
import com.zalratia.parking.activity.park.SearchCityAct;
import com.zalratia.parking.db.CityDao;
import com.zalratia.parking.entity.CityBean;
import com.zalratia.parking.event.CityEvent;
import com.zalratia.parking.view.MyGridView;
import com.zalratia.parking.view.PinnedHeaderListView;
import com.tandong.sa.eventbus.EventBus;

import java.util.Arrays;
import java.util.List;

public class CityListAdapter extends BaseAdapter implements AbsListView.OnScrollListener, SectionIndexer, PinnedHeaderListView.PinnedHeaderAdapter {
    /**
     * Read in getPinnedHeaderState, which reports a hidden header when this value matches the
     * requested position; -1 means no position is remembered.
     */
    private int lastPinnedPosition = -1;
    private LayoutInflater inflater;
    /**
     * 填充数据的list
     */
    List<CityBean> cities;
    /**
     * 存放存在的汉语拼音首字母和与之对应的列表位置
     */
    private List<String> sectionLetters;
    /**
     * Start position of each section, index-aligned with sectionLetters; it must be in ascending
     * order because getSectionForPosition binary-searches it.
     */
    private List<Integer> sectionPositions;
    // 历史城市
    List<CityBean> historyCities;
    List<CityBean> hotCities;
    SearchCityAct activity;
    /**
     * Created once per adapter and not cancelable, so after a relocation request it stays on
     * screen until updateData dismisses it.
     */
    ProgressDialog locateDialog;

    /**
     * Stores the lists as given, without copying them; getView reads them on every bind, so the
     * adapter always draws from the latest lists it was handed.
     */
    public CityListAdapter(SearchCityAct activity, List<CityBean> cities, List<String> sectionLetters, List<Integer> sectionPositions, List<CityBean> historyCities, List<CityBean> hotCities) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.cities = cities;
        this.sectionLetters = sectionLetters;
        this.sectionPositions = sectionPositions;
        this.historyCities = historyCities;
        this.hotCities = hotCities;
        // 初始化重新定位的dialog
        locateDialog = new ProgressDialog(activity);
        locateDialog.setMessage("重新定位中，请稍后...");
        locateDialog.setCancelable(false);
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void updateData(List<CityBean> cities, List<String> sectionLetters, List<Integer> sectionPositions, List<CityBean> historyCities2, List<CityBean> hotCities) {
        // A relocation counts as finished when new data arrives here, so the dialog is closed and
        // searchCityFlag goes back to 0 before the list is refreshed.
        this.cities = cities;
        this.sectionLetters = sectionLetters;
        this.sectionPositions = sectionPositions;
        this.historyCities = historyCities2;
        this.hotCities = hotCities;
        // 重新定位完成的时候，将重新定位的dialog消失，并且将定位标示置为0
        locateDialog.dismiss();
        GlobalParams.searchCityFlag = 0;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        return cities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 当前位置所在的分组
        int section = getSectionForPosition(position);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.listview_item, null);
        }

        LinearLayout mHeaderParentView = (LinearLayout) convertView.findViewById(R.id.friends_item_header_parent);
        TextView mHeaderTextView = (TextView) convertView.findViewById(R.id.friends_item_header_text);
        // Only the first row of a section shows the inline header. For example, with
        // sectionPositions [0, 1, 2, 5], rows 2 and 5 show one and rows 3 and 4 do not. The else
        // branch hides it because a recycled view may still have it visible.
        if (getPositionForSection(section) == position) {
            mHeaderParentView.setVisibility(View.VISIBLE);
            mHeaderTextView.setText(sectionLetters.get(section));
        } else {
            mHeaderParentView.setVisibility(View.GONE);
        }
        RelativeLayout rlGps = ((RelativeLayout) convertView.findViewById(R.id.rlGps));
        MyGridView mvHistory = ((MyGridView) convertView.findViewById(R.id.mvHistory));
        MyGridView mvHot = ((MyGridView) convertView.findViewById(R.id.mvHot));
        TextView mFriendName = ((TextView) convertView.findViewById(R.id.friends_item));
        final TextView tvGps = (TextView) convertView.findViewById(R.id.tvGps);
        TextView tvLocAgain = (TextView) convertView.findViewById(R.id.tvLocAgain);
        // first_letter also marks the row type: three marker values select the special rows, and
        // any other value is a plain city. Each branch sets the visibility of all four content
        // views, since convertView may come from a row of another type.
        if ("当前".equals(cities.get(position).getFirst_letter())) {
            rlGps.setVisibility(View.VISIBLE);
            mvHistory.setVisibility(View.GONE);
            mFriendName.setVisibility(View.GONE);
            mvHot.setVisibility(View.GONE);
            tvGps.setText(cities.get(position).getCity_name());
            // 定位的item--点击，切换城市；定位失败时重新定位，并将定位的标示符置为1
            tvGps.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The text currently in tvGps picks the action: the failure text starts a
                    // relocation, and any other text selects the located city.
                    if (TextUtils.equals(tvGps.getText().toString(), "定位失败")) {
                        // These are the same three steps as the retry button below: dialog up,
                        // flag set to 1, broadcast sent; updateData later undoes the first two.
                        locateDialog.show();
                        GlobalParams.searchCityFlag = 1;
                        activity.sendBroadcast(new Intent("com.parking.exit"));
                    } else {
                        // Selection first persists the city, then notifies subscribers through
                        // EventBus, then closes the picker with the slide animation; every row
                        // type uses this same order.
                        CityDao.replaceCity(cities.get(position));
                        EventBus.getDefault().post(new CityEvent(cities.get(position)));
                        activity.finish();
                        activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                    }
                }
            });
            // 重新定位--将定位的标示符置为1
            tvLocAgain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    locateDialog.show();
                    GlobalParams.searchCityFlag = 1;
                    activity.sendBroadcast(new Intent("com.parking.exit"));
                }
            });
        } else if ("历史".equals(cities.get(position).getFirst_letter())) {
            mvHistory.setVisibility(View.VISIBLE);
            mFriendName.setVisibility(View.GONE);
            rlGps.setVisibility(View.GONE);
            mvHot.setVisibility(View.GONE);
            // The grid adapter and its click listener are rebuilt on each bind; with a null or
            // empty list nothing is set on the grid.
            if (historyCities != null && historyCities.size() > 0) {
                mvHistory.setAdapter(new GvCityAdapter(activity, historyCities));
                // 历史city的点击事件
                mvHistory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                        // index is the position inside the grid, so it indexes historyCities, not
                        // cities.
                        CityDao.replaceCity(historyCities.get(index));
                        EventBus.getDefault().post(new CityEvent(historyCities.get(index)));
                        activity.finish();
                        activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                    }
                });
            }
        } else if ("热门".equals(cities.get(position).getFirst_letter())) {
            mvHistory.setVisibility(View.GONE);
            mFriendName.setVisibility(View.GONE);
            rlGps.setVisibility(View.GONE);
            mvHot.setVisibility(View.VISIBLE);
            if (hotCities != null && hotCities.size() > 0) {
                mvHot.setAdapter(new GvCityAdapter(activity, hotCities));
                // 热门city的点击事件
                mvHot.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
                        // As with history, the grid index addresses hotCities.
                        CityDao.replaceCity(hotCities.get(index));
                        EventBus.getDefault().post(new CityEvent(hotCities.get(index)));
                        activity.finish();
                        activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                    }
                });
            }
        } else {
            mvHistory.setVisibility(View.GONE);
            mFriendName.setVisibility(View.VISIBLE);
            rlGps.setVisibility(View.GONE);
            mvHot.setVisibility(View.GONE);
            mFriendName.setText(cities.get(position).getCity_name());
            mFriendName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 修改城市数据库切换当前城市
                    CityDao.replaceCity(cities.get(position));
                    EventBus.getDefault().post(new CityEvent(cities.get(position)));
                    activity.finish();
                    activity.overridePendingTransition(R.anim.slide_up, R.anim.slide_down);
                }
            });
        }
        return convertView;
    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    /**
     * 当滑动时调用,改变头标题显示的数据
     *
     * @param view
     * @param firstVisibleItem    第一个可见条目的位置
     * @param visibleItemCount    可见条目总数
     * @param totalItemCount      条目总数
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a PinnedHeaderListView is told the new first visible row; for any other list this
        // callback does nothing.
        if (view instanceof PinnedHeaderListView) {
            ((PinnedHeaderListView) view).updatePinnedHeader(firstVisibleItem);
        }
    }

    // 0: 头部隐藏, 1: 头部可见, 2: 头部被推上去
    @Override
    public int getPinnedHeaderState(int position) {
        // Worked example with sectionPositions [0, 1, 2, 5]: position 4 is in section 2, the next
        // section starts at 5, and 4 == 5 - 1, so state 2 lets the next header push this one up,
        // while position 3 returns 1. In the last section getPositionForSection(section + 1) is
        // -1, so the state there is never 2.
        int realPosition = position;
        if (realPosition < 0
                || (lastPinnedPosition != -1 && lastPinnedPosition == realPosition)) {
            return 0;
        }
        lastPinnedPosition = -1;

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
        int section = getSectionForPosition(realPosition);
        // The title comes from the same section lookup as the inline headers, so the pinned header
        // shows the same letter as the row's inline header.
        String title = (String) getSections()[section];
        ((TextView) header.findViewById(R.id.friends_list_header_text))
                .setText(title);
    }

    @Override
    public Object[] getSections() {
        // Builds a new array from sectionLetters on each call.
        return sectionLetters.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        // Out-of-range indexes give -1 instead of throwing; getPinnedHeaderState relies on this to
        // tell that there is no next section.
        if (sectionIndex < 0 || sectionIndex >= sectionLetters.size()) {
            return -1;
        }
        return sectionPositions.get(sectionIndex);
    }

    @Override
    public int getSectionForPosition(int position) {
        // Positions outside the list map to -1.
        if (position < 0 || position >= getCount()) {
            return -1;
        }
        // binarySearch returns the index on an exact match and -(insertionPoint) - 1 otherwise, so
        // -index - 2 equals insertionPoint - 1, the last section starting before position. With
        // [0, 1, 2, 5], position 3 gives -4 and so section 2, and position 5 gives 3. A position
        // below the first start gives -1.
        int index = Arrays.binarySearch(sectionPositions.toArray(), position);
        return index >= 0 ? index : -index - 2;
    }
}
