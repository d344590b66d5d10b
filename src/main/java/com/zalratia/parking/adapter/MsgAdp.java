/*
 * Binds message entities to a ListView, one row per message showing its send time and description,
 * with a view holder cached on each inflated row. setMessages swaps in a new list and refreshes
 * the view.
 */
package com.zalratia.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.entity.MsgEntity;

import java.util.List;

/**
 * Description: 消息的adapter
 */

public class MsgAdp extends BaseAdapter {
  private LayoutInflater inflater;
  private List<MsgEntity> messages;

  public MsgAdp(Context context, List<MsgEntity> messages) {
    inflater = LayoutInflater.from(context);
    this.messages = messages;
  }

  public void setMessages(List<MsgEntity> messages) {
    this.messages = messages;
    notifyDataSetChanged();
  }

  @Override public int getCount() {
    return messages.size();
  }

  @Override public Object getItem(int position) {
    return position;
  }

  @Override public long getItemId(int position) {
    return position;
  }

  @Override public int getViewTypeCount() {
    return 1;
  }

  @Override public int getItemViewType(int position) {
    return 0;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {

    ViewHolder viewHolder;
    if (convertView == null) {
      convertView = inflater.inflate(R.layout.item_msg, null);
      // The holder's constructor stores itself as the row's tag, so its reference need not be kept
      // here; the getTag call below fetches it for new and recycled rows alike.
      new ViewHolder(convertView);
    }

    viewHolder = (ViewHolder) convertView.getTag();
    viewHolder.time.setText(messages.get(position).getSend_time());
    viewHolder.content.setText(messages.get(position).getDescription());
    return convertView;
  }

  /**
   * Looks up the row's views once per inflated row and attaches itself to that row as its tag.
   */
  class ViewHolder {
    ImageView icon;
    TextView time, content;

    public ViewHolder(View view) {
      icon = (ImageView) view.findViewById(R.id.msg_icon);
      time = (TextView) view.findViewById(R.id.msg_time);
      content = (TextView) view.findViewById(R.id.msg_content);
      view.setTag(this);
    }
  }
}
