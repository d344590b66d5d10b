/*
 * Lists the cities offered by the Baidu offline map module, lets the user filter them by typed
 * text, and starts, tracks and removes per-city downloads. initData initialises MKOfflineMap with
 * this activity as its listener. loadCityList then builds city beans, overlays the saved download
 * state, sorts the beans by first letter and hands them to the inner adapter. Typing re-filters
 * the bean list into the adapter. Progress callbacks reach onGetOfflineMapState, which passes each
 * update to the adapter to redraw the affected visible row. The adapter keeps the latest update
 * element, and each bean's ratio and downLoad flags carry that row's state between rebinds.
 */
package com.zalratia.parking.activity.mine;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.baidu.mapapi.map.offline.MKOLSearchRecord;
import com.baidu.mapapi.map.offline.MKOLUpdateElement;
import com.baidu.mapapi.map.offline.MKOfflineMap;
import com.baidu.mapapi.map.offline.MKOfflineMapListener;
import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.OffLineCityBean;
import com.zalratia.parking.utils.CharacterParser;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.PinyinComparator;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OffLineMapAct extends BaseActivity implements MKOfflineMapListener{

    /**
     * 当前下载信息列表
     */
    private ArrayList<MKOLUpdateElement> updateInfos = null;

    /**
     * Created and initialised in initData, queried for the city list and saved downloads, used by
     * the adapter to start and remove downloads, and destroyed in onDestroy.
     */
    private   MKOfflineMap offlineMap = null;

    /**
     * Full sorted list built by loadCityList; filtered lists hold the same bean objects, so a
     * status change made on a filtered row also shows in this list.
     */
    private List<OffLineCityBean> cities;
    private OffLineMapAdp adapter;
    private CharacterParser characterParser;
    private PinyinComparator pinyinComparator;

    /**搜索编辑框*/
    @ViewInject(R.id.et_search)
    private EditText searchEditText;

    @ViewInject(R.id.plv)
    private ListView cityListView;



    @Override
    public void initView() {
        setContentView(R.layout.act_offlinemap);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("离线地图下载");
        //搜索拼音获取类
        characterParser = CharacterParser.getInstance();
        //拼音汉字比较类
        pinyinComparator = new PinyinComparator();
        // 初始化百度地图离线地图库
        offlineMap = new MKOfflineMap();
        // Registers this activity as the listener; this must run before loadCityList, which
        // queries this instance.
        offlineMap.init(this);
        loadCityList();

        /**给输入框添加监听，根据输入的内容搜索城市*/
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterCities(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 加载城市列表
     */
    private void loadCityList(){
        List<OffLineCityBean> list = new ArrayList<OffLineCityBean>();
        List<OffLineCityBean> downLoadList = new ArrayList<OffLineCityBean>();
        List<Integer> downLoad = new ArrayList<Integer>();
        // 获取所有检索城市
        ArrayList<MKOLSearchRecord> records =  offlineMap.getOfflineCityList();
        if(records != null){
            for(MKOLSearchRecord r : records){
                OffLineCityBean city = new OffLineCityBean();
                // Each child city becomes its own row with no progress and no pending update.
                if(r.childCities != null){
                    for(MKOLSearchRecord childRecord : r.childCities){
                        OffLineCityBean childCity = new OffLineCityBean();
                        childCity.setCityID(childRecord.cityID);
                        childCity.setSize(formatSize(childRecord.size));
                        childCity.setCityName(childRecord.cityName);
                        childCity.setRatio(0);
                        childCity.setUpdate(false);
                        list.add(childCity);
                    }
                }
                // The top-level record itself is added only for these four names or for names
                // containing 香港 or 澳门; any other top-level record appears only through its
                // children.
                if(r.cityName.equals("北京市")||r.cityName.equals("天津市")||r.cityName.equals("上海市")||
                        r.cityName.equals("重庆市")||r.cityName.contains("香港")||r.cityName.contains("澳门")){
                    city.setCityID(r.cityID);
                    city.setSize(formatSize(r.size));
                    city.setCityName(r.cityName);
                    city.setRatio(0);
                    city.setUpdate(false);
                    list.add(city);
                }
            }
        }
        // 获取已下过的离线地图信息
        updateInfos = offlineMap.getAllUpdateInfo();
        // With no saved download info an empty list is kept, so updateInfos is not null after this
        // point.
        if (updateInfos == null) {
            updateInfos = new ArrayList<MKOLUpdateElement>();
        }else{
            // A row whose cityID matches a saved download is replaced by a bean built from that
            // download's server size, ratio and update flag. The row is removed, its index
            // remembered, and i stepped back so the next row, now at the same index, is not
            // skipped; e.g. with [A,B,C] and B downloaded, B leaves index 1, giving [A,C], and the
            // loop checks index 1 again for C.
            for(int i=0;i<list.size();i++){
                int id = list.get(i).getCityID();
                for(int j=0;j<updateInfos.size();j++){
                    if(id==updateInfos.get(j).cityID){
                        OffLineCityBean downloadedCity = new OffLineCityBean();
                        downloadedCity.setCityID(updateInfos.get(j).cityID);
                        downloadedCity.setSize(formatSize(updateInfos.get(j).serversize));
                        downloadedCity.setCityName(updateInfos.get(j).cityName);
                        downloadedCity.setRatio(updateInfos.get(j).ratio);
                        downloadedCity.setUpdate(updateInfos.get(j).update);
                        list.remove(i);
                        downLoad.add(i);
                        downLoadList.add(downloadedCity);
                        i--;
                    }
                }
            }
            // Replacement beans are inserted back at the remembered indices in removal order;
            // sortCities then decides the final order anyway.
            for(int i=0;i<downLoad.size();i++){
                list.add(downLoad.get(i), downLoadList.get(i));
            }
        }
        //处理拼音首字母
        cities = sortCities(list);
        // The adapter receives the same list object held in cities.
        adapter = new OffLineMapAdp(cities);
        cityListView.setAdapter(adapter);

    }

    /**
     * 为ListView填充数据
     * @return
     */
    @SuppressLint("DefaultLocale")
    private List<OffLineCityBean> sortCities(List<OffLineCityBean> list){
        List<OffLineCityBean> sourceData = new ArrayList<>();
        for(int i=0, len = list.size(); i < len; i++){
            // Each bean is copied with downLoad reset to false. Only ratio and update carry over
            // from the saved info, so a partly downloaded city shows its download button rather
            // than a spinner.
            OffLineCityBean city = new OffLineCityBean();
            city.setCityName(list.get(i).getCityName());
            city.setUpdate(list.get(i).isUpdate());
            city.setRatio(list.get(i).getRatio());
            city.setSize(list.get(i).getSize());
            city.setCityID(list.get(i).getCityID());
            city.setDownLoad(false);
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(list.get(i).getCityName());
            // The first pinyin character, upper-cased, picks the section: a letter A to Z is kept
            // and anything else becomes '#'; e.g. pinyin starting with 'b' gives 'B'.
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if(sortString.matches("[A-Z]")){
                city.setSortLetters(sortString.toUpperCase());
            }else{
                city.setSortLetters("#");
            }
            sourceData.add(city);
        }

        // The adapter shows a section header only on the first row carrying each letter, so this
        // order decides where headers appear.
        Collections.sort(sourceData, pinyinComparator);
        return sourceData;
    }

    /**
     * 按输入筛选城市
     * @param filterStr 输入的字符
     */
    private void filterCities(String filterStr){
        List<OffLineCityBean> filterDateList = new ArrayList<>();

        // 判断输入框是否为空，为空显示全部城市
        if(TextUtils.isEmpty(filterStr)){
            // An empty filter hands the full list itself to the adapter, and the sort below then
            // runs on that same list in place.
            filterDateList = cities;
        }else{
            filterDateList.clear();
            for(OffLineCityBean offLineCityBean:cities){
                String name = offLineCityBean.getCityName();
                // 判断城市名是否包含filterStr，或城市名拼音是否以filterStr开头
                if(name.indexOf(filterStr.toString())!=-1 || characterParser.getSelling(name).startsWith(filterStr.toString())){
                    filterDateList.add(offLineCityBean);
                }
            }
        }
        //列表排序
        Collections.sort(filterDateList, pinyinComparator);
        // setCities swaps the adapter's list and calls notifyDataSetChanged, so every visible row
        // is rebound against the new positions.
        adapter.setCities(filterDateList);
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * 离线下载适配器
     */
    public class OffLineMapAdp extends BaseAdapter implements SectionIndexer {

        /**
         * One shared animation instance is started on the icon of every spinning row.
         */
        private Animation rotateAnimation;
        /**
         * Holds only the most recent progress update, so at most one downloading city shows a real
         * percentage at a time.
         */
        private MKOLUpdateElement updateElement;
        /**
         * Shadows the activity's cities and points at whatever list setCities last gave, full or
         * filtered.
         */
        private List<OffLineCityBean> cities = null;

        public OffLineMapAdp(List<OffLineCityBean> cities) {
            this.cities = cities;
            updateElement = new MKOLUpdateElement();
            AnimationUtils aniUtils = new AnimationUtils();
            rotateAnimation = aniUtils.loadAnimation(OffLineMapAct.this, R.anim.iv_rotate);
        }

        /**
         * 更新下载进度
         * @param update
         */
        public void updateProgress(MKOLUpdateElement update){
            // Stores the update first, so any rebind uses its ratio, then finds the row by cityID
            // with a linear scan of the current list.
            this.updateElement = update;
            int position = -1;
            for(int i=0;i<cities.size();i++){
                if(update.cityID==cities.get(i).getCityID()){
                    position = i;
                    break;
                }
            }
            // a city the list doesn't show (filtered out) has no row to update
            if(position < 0){
                return;
            }
            //下载进度达到100%时
            if(update.ratio==100){
                // At 100% the bean is marked finished, so later binds, including recycled views,
                // draw it as downloaded.
                cities.get(position).setRatio(100);
                cities.get(position).setDownLoad(false);
            }

            //智能刷新
            int v = cityListView.getFirstVisiblePosition();
            int i = position-v;
            if(i>=0){
                View view = cityListView.getChildAt(i);
                if(view!=null){
                    ViewHolder holder = (ViewHolder) view.getTag();
                    bindItem(position,holder);
                }
            }

        }

        public void setCities(List<OffLineCityBean> cities) {

            this.cities = cities;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return this.cities.size();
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder;
            OffLineCityBean mContent = cities.get(position);

            // Views are inflated once and recycled through the ViewHolder kept in the tag, so
            // every field a bind touches must be set on every bind.
            if (convertView == null) {
                viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(OffLineMapAct.this).inflate(R.layout.item_offlinemap, null);
                viewHolder.cityNameView = (TextView) convertView.findViewById(R.id.tv_cityName);
                viewHolder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
                viewHolder.catalogView = (TextView) convertView.findViewById(R.id.catalog);
                viewHolder.iconView = (ImageView) convertView.findViewById(R.id.iv_offIcon);
                viewHolder.iconLayout = (RelativeLayout) convertView.findViewById(R.id.rl_offIcon);
                convertView.setTag(viewHolder);
            }else{
                viewHolder = (ViewHolder) convertView.getTag();
            }

            // The section is the char code of the row's sort letter, e.g. 'B' is 66; the header
            // shows only when this row is the first in the list with that letter.
            int section = getSectionForPosition(position);

            if(position == getPositionForSection(section)){
                viewHolder.catalogView.setVisibility(View.VISIBLE);
                viewHolder.catalogView.setText(mContent.getSortLetters());
            }else{
                viewHolder.catalogView.setVisibility(View.GONE);
            }

            //设置旋转动画播放状态
            if(cities.get(position).isDownLoad()){
                if(updateElement.cityID==cities.get(position).getCityID()){
                    if(updateElement.status!=10 &&updateElement.ratio !=100){
                        viewHolder.iconView.startAnimation(rotateAnimation);
                    }else{
                        viewHolder.iconView.clearAnimation();
                    }
                }else{
                    viewHolder.iconView.startAnimation(rotateAnimation);
                }
            }else{
                viewHolder.iconView.clearAnimation();
            }
            bindItem(position,viewHolder);
            return convertView;
        }

        /**
         * 更新列表
         * @param position
         * @param viewHolder
         */
        private void bindItem(final int position,ViewHolder viewHolder){
            //正在下载的界面刷新
            if(cities.get(position).isDownLoad()){
                // While downloading, the icon has no click handler, so a second tap cannot start
                // the same city again.
                viewHolder.iconLayout.setOnClickListener(null);
                // Only the city named by the latest update shows its percentage; other downloading
                // rows show 0%.
                if (updateElement.cityID == cities.get(position).getCityID()) {
                    //下载完成时
                    if (updateElement.ratio == 100) {
                        viewHolder.iconView.setBackgroundResource(R.mipmap.offline_yxz);
                        viewHolder.sizeView.setTextColor(Color.parseColor("#999999"));
                        viewHolder.sizeView.setText("已下载  " + cities.get(position).getSize());
                        viewHolder.iconView.clearAnimation();
                        // The bean is also marked finished here, so a completion first seen by
                        // getView persists across later binds.
                        cities.get(position).setRatio(100);
                        cities.get(position).setDownLoad(false);
                        viewHolder.iconLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MyToastUtils.showShortToast(OffLineMapAct.this, "该城市已下载");
                            }
                        });
                    } else {
                        viewHolder.iconView.setBackgroundResource(R.mipmap.offline_download);
                        viewHolder.sizeView.setTextColor(Color.parseColor("#ff7173"));
                        viewHolder.sizeView.setText("下载中  " + updateElement.ratio + "%");
                    }
                }else{
                    viewHolder.iconView.setBackgroundResource(R.mipmap.offline_download);
                    viewHolder.sizeView.setTextColor(Color.parseColor("#ff7173"));
                    viewHolder.sizeView.setText("下载中  0%");
                }
            }else{//不在下载列表
                viewHolder.iconView.clearAnimation();
                //在列表中查看是否已经下载完成
                if(cities.get(position).getRatio()==100){
                    viewHolder.iconView.setBackgroundResource(R.mipmap.offline_yxz);
                    viewHolder.sizeView.setTextColor(Color.parseColor("#999999"));
                    viewHolder.sizeView.setText("已下载  " + cities.get(position).getSize());
                    // Tapping a finished row removes the city's offline data, resets ratio and
                    // downLoad, and refreshes the list so the row shows the download button again.
                    viewHolder.iconLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            MyToastUtils.showShortToast(OffLineMapAct.this, "该城市已下载");
                            offlineMap.remove(cities.get(position).getCityID());
                            cities.get(position).setRatio(0);
                            cities.get(position).setDownLoad(false);
                            MyToastUtils.showShortToast(OffLineMapAct.this, cities.get(position).getCityName() + "已移除");
                            notifyDataSetChanged();
                        }
                    });
                }else {
                    viewHolder.iconView.setBackgroundResource(R.mipmap.offline_xz);
                    viewHolder.sizeView.setTextColor(Color.parseColor("#333333"));
                    viewHolder.sizeView.setText(cities.get(position).getSize());
                    // The tag carries the row's position in the current list for the click
                    // handler; it is reset on each bind because views are recycled.
                    viewHolder.iconLayout.setTag(position);//把位置放进去
                    setIconClickListener(viewHolder);
                }
            }
            // Set after every branch, since a recycled view may still show another city's name.
            viewHolder.cityNameView.setText(cities.get(position).getCityName());
        }

        /**
         * 设置列表点击监听
         * @param viewHolder
         */
        private void setIconClickListener(final ViewHolder viewHolder){
            // A click starts the city's download, marks the bean as downloading and rebinds the
            // row. The rebind turns the row to its downloading state and clears this listener.
            // Taps for which ParkingUtils.isFastDoubleClick returns true are ignored.
            viewHolder.iconLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    switch (v.getId()) {
                        case R.id.rl_offIcon:
                            if (!ParkingUtils.isFastDoubleClick()) {
                                viewHolder.iconView.setBackgroundResource(R.mipmap.offline_download);
                                viewHolder.iconView.startAnimation(rotateAnimation);
                                // The position comes from the tag set by bindItem, so it reflects
                                // the row's latest binding.
                                int id = (Integer) v.getTag();
                                offlineMap.start(cities.get(id).getCityID());
                                cities.get(id).setDownLoad(true);
                                MyToastUtils.showShortToast(OffLineMapAct.this, cities.get(id).getCityName() + "已加入下载队列");
                                bindItem(id, viewHolder);
                            }
                            break;
                        default:
                            break;
                    }
                }
            });
        }

        @Override
        public Object[] getSections() {
            return null;
        }

        @Override
        public int getSectionForPosition(int position) {
            // Returns the sort letter's char code as the section number; getPositionForSection
            // compares against the same code.
            return cities.get(position).getSortLetters().charAt(0);
        }


        @Override
        public int getPositionForSection(int sectionIndex) {
            // Scans linearly for the first row with that letter. The result is -1 when none
            // matches, which no position in getView can equal.
            for (int i = 0; i < getCount(); i++) {
                String sortStr = cities.get(i).getSortLetters();
                char firstChar = sortStr.toUpperCase().charAt(0);
                if (firstChar == sectionIndex) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * 提取英文的首字母，非英文字母用#代替。
         * @param str
         * @return
         */
        @SuppressLint("DefaultLocale")
        private String firstLetterOf(String str){
            String l = str.trim().substring(0, 1).toUpperCase();
            if(!l.matches("[A-Z]")){
                l="#";
            }
            return l;
        }

        final class ViewHolder {
            RelativeLayout iconLayout;
            ImageView iconView;
            TextView cityNameView;
            TextView sizeView;
            TextView catalogView;
        }
    }


    /**
     * 格式化文件大小
     */
    public String formatSize(int size){
        // Sizes under 1 MiB show as whole kilobytes, truncated, e.g. 512000 gives 500K. Larger
        // sizes show megabytes to one decimal, e.g. 1572864 gives 1.5M. String.format uses the
        // default locale, so the decimal separator follows it.
        if (size < (1024 * 1024)) {
            return String.format("%dK", size / 1024);
        } else {
            return String.format("%.1fM", size / (1024 * 1024.0));
        }
    }


    /**
     * 界面销毁时销毁百度地图资源
     */
    @Override
    protected void onDestroy() {
        offlineMap.destroy();
        super.onDestroy();
    }

    @Override
    public void onGetOfflineMapState(int type, int state) {
        //该回调用于接收离线地图模块各种类型事件的回调
        switch (type) {
            //下载进度更新
            case 0:
                // state is used as the key for getUpdateInfo; when that returns null the event is
                // dropped.
                MKOLUpdateElement update = offlineMap.getUpdateInfo(state);
                if(update != null){
                    adapter.updateProgress(update);
                }
                break;
            //新增离线地图
            case 6:
                // Only logs the count; the list is not reloaded.
                Log.d("OfflineDemo", String.format("add offlinemap num:%d", state));
                break;
            default:
                break;
        }

    }

}
