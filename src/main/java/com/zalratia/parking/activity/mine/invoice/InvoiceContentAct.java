/*
 * Picker for the invoice content type. It lists the strings passed in the "content" extra, and
 * tapping a row posts a Content event carrying that text through EventBus, then closes.
 * InvoiceCompanyAct receives the event in onEvent(Content) and fills its field. MyAdapter binds
 * each string into an item_applyformail row and reuses rows through a ViewHolder.
 */
package com.zalratia.parking.activity.mine.invoice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tandong.sa.eventbus.EventBus;

import java.util.List;

/**
 * 发票类型选择
 */
public class InvoiceContentAct extends BaseActivity{
    @ViewInject(R.id.lv)
    private ListView listView;
    MyAdapter adapter;

    private List<String> contents;
    private int flag;

    @Override
    public void initView() {
        setContentView(R.layout.act_invoicecontent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("发票类型");
        Intent intent = getIntent();
        if (intent != null) {
            // Defaults to 0 when absent. InvoiceCompanyAct sends 2.
            flag = intent.getIntExtra("flag" , 0);
            contents = intent.getStringArrayListExtra("content");
        }
        //初始化数据源
        if (!"".equals(contents) && contents != null) {
            adapter = new MyAdapter(contents);
            listView.setAdapter(adapter);
        }
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter was built with.
                String item = adapter.getItemAt(position);
                //发布事件
                EventBus.getDefault().post(new Content(item));
                finish();
            }
        });
    }
    /**
     * Event payload holding the chosen text. It is an inner class, so instances are created from
     * this activity.
     */
    public class Content{
        private String content;
        public Content(String content){
            this.content = content;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
    class MyAdapter extends BaseAdapter{
        private List<String> items;
        /**
         * Keeps the given list rather than a copy of it.
         */
        public MyAdapter(List<String> items) {
            this.items = items;
        }
        @Override
        public int getCount() {
            return items.size();
        }
        public String getItemAt(int position){
            return items.get(position);
        }
        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }
        @Override
        public long getItemId(int position) {
            // Every row reports id 0. Clicks are resolved by position.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // A fresh row is inflated and its TextView cached in the tag. A recycled row reuses
            // the cached holder and skips findViewById.
            if(convertView == null){
                vh = new ViewHolder();
                convertView = View.inflate(InvoiceContentAct.this , R.layout.item_applyformail , null);
                vh.addressText = (TextView)convertView.findViewById(R.id.item_address);
                convertView.setTag(vh);
            }else{
                vh = (ViewHolder)convertView.getTag();
            }
            vh.addressText.setText(items.get(position));
            return convertView;
        }

        class ViewHolder{
            TextView addressText;
        }
    }
}
