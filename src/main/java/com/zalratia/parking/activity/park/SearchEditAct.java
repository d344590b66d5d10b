/*
 * Lets the user search for a place with Baidu SuggestionSearch and pick a result to send back to
 * the map. Each text change asks for suggestions in the selected or located city. Results that
 * have a key and a point fill the result list, and empty input shows the stored history instead.
 * Picking a suggestion saves it through MapDao, posts a MapAct.SearchEvent on EventBus and
 * finishes. Picking a history entry posts that entry directly. A "search" intent extra prefills
 * the box and triggers the first request.
 */
package com.zalratia.parking.activity.park;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.os.Bundle;

import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.zalratia.parking.GlobalParams;
import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.db.MapDao;
import com.zalratia.parking.entity.SuggestionInfoBean;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SearchEditAct extends BaseActivity {

    @ViewInject(R.id.et_address)
    EditText searchInput;

    @ViewInject(R.id.search_lv)
    ListView searchResultList;

    @ViewInject(R.id.history_lv)
    private ListView historyList;

    @ViewInject(R.id.history_ll)
    LinearLayout historyLayout;


    SuggestionSearch suggestionSearch;
    MyAdapter searchAdapter;
    HistoryAdapter historyAdapter;
    /**
     * Shared with MyAdapter by reference, so clearing it here also empties the adapter's data.
     */
    List<SuggestionResult.SuggestionInfo> suggestions = new ArrayList<>();

    /**
     * Loaded once in initData; the delete and clear actions edit it in place instead of reloading
     * it.
     */
    List<SuggestionInfoBean> historyItems = new ArrayList<>();

    @Override
    public void initView() {
        setContentView(R.layout.act_searchedit);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        String search = getIntent().getStringExtra("search");
        historyItems = MapDao.getAllSuggestions();
        // The history adapter and section are set up only when stored history exists.
        if (historyItems != null && historyItems.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            historyAdapter = new HistoryAdapter();
            historyList.setAdapter(historyAdapter);
        }
        suggestionSearch = SuggestionSearch.newInstance();
        // 设置Suggestion数据返回监听器
        suggestionSearch.setOnGetSuggestionResultListener(suggestionListener);

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchResultList.setVisibility(View.VISIBLE);
                historyLayout.setVisibility(View.GONE);
                // A selected city takes precedence; otherwise the search runs in the located city.
                if (!TextUtils.isEmpty(GlobalParams.selectedCity))
                    suggestionSearch.requestSuggestion(new SuggestionSearchOption().city(GlobalParams.selectedCity).keyword(s.toString()));
                else
                    suggestionSearch.requestSuggestion(new SuggestionSearchOption().city(GlobalParams.locatedCityName).keyword(s.toString()));
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // When the text becomes empty, old suggestions are dropped and the history section
                // comes back if it has entries.
                if (TextUtils.isEmpty(searchInput.getText().toString())) {
                    if (suggestions != null) {
                        suggestions.clear();
                        if (searchAdapter != null)
                            searchAdapter.updateItems(suggestions);
                    }
                    searchResultList.setVisibility(View.GONE);
                    if (historyItems != null && historyItems.size() > 0)
                        historyLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        searchResultList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The search is released before finishing and nulled, so onDestroy's check skips a
                // second destroy.
                suggestionSearch.destroy();
                suggestionSearch = null;
                SuggestionResult.SuggestionInfo info = (SuggestionResult.SuggestionInfo) searchAdapter.getItem(position);
                SuggestionInfoBean infoBean = new SuggestionInfoBean();
                infoBean.setKey(info.key);
                // pt is non-null here because the result listener drops suggestions that have no
                // point.
                infoBean.setLat(info.pt.latitude);
                infoBean.setLon(info.pt.longitude);
                // With exactly 5 stored entries, the one at position 0 is removed first, so a new
                // save leaves 5 (5 − 1 + 1).
                if (historyItems.size() == 5) {
                    MapDao.deleteSuggestion(historyItems.get(0).getKey());
                }
                MapDao.saveSuggestion(infoBean);
                EventBus.getDefault().post(new MapAct.SearchEvent(infoBean));
                finish();
            }
        });

        historyList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                SuggestionInfoBean info = (SuggestionInfoBean) historyAdapter.getItem(position);
                EventBus.getDefault().post(new MapAct.SearchEvent(info));
                finish();
            }
        });

        // The prefill runs after the watcher is attached, so setText fires a suggestion request;
        // the cursor is then moved to the end.
        if (!TextUtils.isEmpty(search)) {
            searchInput.setText(search);
            searchInput.setSelection(searchInput.getText().length());
        }
    }

    @OnClick({R.id.tv_cancel, R.id.tv_clear})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            case R.id.tv_clear:
                historyItems.clear();
                MapDao.clearSuggestions();
                historyLayout.setVisibility(View.GONE);
                break;

        }
    }


    @Override
    protected void onDestroy() {
        // The search instance may already be released by a suggestion click, hence the null check.
        if (suggestionSearch != null) {
            suggestionSearch.destroy();
            suggestionSearch = null;
        }
        super.onDestroy();
    }

    private OnGetSuggestionResultListener suggestionListener = new OnGetSuggestionResultListener() {
        @Override
        public void onGetSuggestionResult(SuggestionResult result) {
            // Null results are ignored, so the previous suggestions stay shown.
            if (result == null || result.getAllSuggestions() == null) {
                return;
            }
            suggestions.clear();
            List<SuggestionResult.SuggestionInfo> allSuggestions = result.getAllSuggestions();
            for (int i = 0; i < allSuggestions.size(); i++) {
                // Only suggestions with a non-empty key and a point are kept, because the click
                // handler reads both.
                if (!TextUtils.isEmpty(allSuggestions.get(i).key) && allSuggestions.get(i).pt != null) {
                    suggestions.add(allSuggestions.get(i));
                }
            }

            if (suggestions != null) {
                // A new adapter is set for every result, always wrapping the same suggestions
                // list.
                searchAdapter = new MyAdapter(suggestions);
                searchResultList.setAdapter(searchAdapter);
            }
        }
    };

    class MyAdapter extends BaseAdapter {
        List<SuggestionResult.SuggestionInfo> items;

        public MyAdapter(List<SuggestionResult.SuggestionInfo> list) {
            this.items = list;
        }

        public void updateItems(List<SuggestionResult.SuggestionInfo> list) {
            this.items = list;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // All rows share id 0; clicks are resolved by position through getItem.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(SearchEditAct.this, R.layout.item_searchact, null);
                holder.nameView = (TextView) convertView.findViewById(R.id.item_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The key is shown alone when both city and district are empty; otherwise a null part
            // becomes empty, so key "X", city "C" and district null show "X(C)".
            if (TextUtils.isEmpty(items.get(position).city) && TextUtils.isEmpty(items.get(position).district))
                holder.nameView.setText(items.get(position).key);
            else
                holder.nameView.setText(items.get(position).key + "(" + (items.get(position).city == null ? "" : items.get(position).city) + (items.get(position).district == null ? "" : items.get(position).district) + ")");
            return convertView;
        }

        private class ViewHolder {
            TextView nameView;
        }
    }

    class HistoryAdapter extends BaseAdapter {

        private HistoryAdapter() {
        }

        @Override
        public int getCount() {
            // Reads the activity's historyItems directly, so edits to that list show after
            // notifyDataSetChanged.
            return historyItems.size();
        }

        @Override
        public Object getItem(int position) {
            return historyItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(SearchEditAct.this, R.layout.item_history, null);
                holder.historyNameView = (TextView) convertView.findViewById(R.id.history_name);
                holder.deleteButton = (RelativeLayout) convertView.findViewById(R.id.history_delete);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.historyNameView.setText(historyItems.get(position).getKey());
            // The listener is set again on every bind because rows are recycled and each must
            // capture its own position.
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With more than one entry, only this key is deleted and the row removed.
                    // Deleting the last entry clears the whole store and hides the section.
                    if (historyItems.size() > 1) {
                        MapDao.deleteSuggestion(historyItems.get(position).getKey());
                        historyItems.remove(position);
                        notifyDataSetChanged();
                    } else {
                        historyItems.clear();
                        MapDao.clearSuggestions();
                        historyLayout.setVisibility(View.GONE);
                    }

                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView historyNameView;
            RelativeLayout deleteButton;
        }
    }
}
