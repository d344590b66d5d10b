/*
 * Lists the user's bound bank cards as colored cards and lets a long press on a row's delete label
 * remove a card after confirmation. getView fills each row and stores the row position as the
 * delete label's tag; onLongClick reads it back, captures that card and shows a dialog whose
 * confirm button calls deleteCard. deleteCard asks the server to unbind the card and, only on
 * success, drops it from the local list, refreshes the view and sends a broadcast so another
 * screen can update.
 */
package com.zalratia.parking.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.entity.CardListResult;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.widget.MyAlertDialog;

import java.util.List;

public class MyCardAdp extends BaseAdapter implements View.OnLongClickListener {
  private LayoutInflater inflater;
  Context context;
  List<CardListResult> cards;

  public MyCardAdp(Context context, List<CardListResult> cards) {
    inflater = LayoutInflater.from(context);
    this.context = context;
    this.cards = cards;
  }

  public void setCards(List<CardListResult> cards) {
    this.cards = cards;
    notifyDataSetChanged();
  }

  @Override public int getCount() {
    return cards.size();
  }

  @Override public Object getItem(int position) {
    return null;
  }

  @Override public long getItemId(int position) {
    return 0;
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    ViewHolder viewHolder = null;

    if (convertView == null) {
      viewHolder = new ViewHolder();
      convertView = inflater.inflate(R.layout.item_card, null);
      viewHolder.cardName = (TextView) convertView.findViewById(R.id.cardName);
      viewHolder.cardNumber = (TextView) convertView.findViewById(R.id.cardNum);
      viewHolder.deleteButton = (TextView) convertView.findViewById(R.id.tv_delete);
      viewHolder.cardBackground = (RelativeLayout) convertView.findViewById(R.id.card_bg);
      convertView.setTag(viewHolder);
    } else {
      viewHolder = (ViewHolder) convertView.getTag();
    }

    viewHolder.cardName.setText(cards.get(position).getBank_name());
    viewHolder.cardNumber.setText(cards.get(position).getCard_number());
    // The tag is how onLongClick, shared by all rows, finds which card was pressed; it is
    // rewritten on every bind because recycled views change position.
    viewHolder.deleteButton.setTag(position);
    viewHolder.deleteButton.setOnLongClickListener(this);

    // Backgrounds cycle every four rows, so row 6 gives 6 % 4 = 2 and shows the orange card.
    if (position % 4 == 0) {
      setCardBackground(viewHolder, 0);
    } else if (position % 4 == 1) {
      setCardBackground(viewHolder, 1);
    } else if (position % 4 == 2) {
      setCardBackground(viewHolder, 2);
    } else if (position % 4 == 3) {
      setCardBackground(viewHolder, 3);
    }

    return convertView;
  }

  @Override public boolean onLongClick(View v) {
    // Reads the position set by the latest getView for this label, so it matches the row as
    // currently shown.
    final int position = ((Integer) v.getTag()).intValue();

    switch (v.getId()) {
      case R.id.tv_delete:
        final CardListResult card = cards.get(position);
        MyAlertDialog dialog = new MyAlertDialog(context).build();
        dialog.setTitle("解除银行卡绑定");
        dialog.setNegativeButton("", null, null, true);
        dialog.setPositiveButton("确定", new View.OnClickListener() {
          @Override public void onClick(View view) {
            // The card is fixed when the dialog opens, so later changes to the list do not alter it.
            deleteCard(card);
          }
        }, true);
        dialog.show();
        break;
    }

    // Returns true so the long press is consumed for every view, including ids the switch does not
    // handle.
    return true;
  }

  /**
   * Description:设置卡的背景颜色
   *
   * @param color 0：蓝色 1：绿色 2：橘色 3：红色
   */
  private void setCardBackground(ViewHolder viewHolder, int color) {
    switch (color) {
      case 0:
        viewHolder.cardBackground.setBackgroundResource(R.mipmap.card_blue);
        break;
      case 1:
        viewHolder.cardBackground.setBackgroundResource(R.mipmap.card_green);
        break;
      case 2:
        viewHolder.cardBackground.setBackgroundResource(R.mipmap.card_orange);
        break;
      case 3:
        viewHolder.cardBackground.setBackgroundResource(R.mipmap.card_red);
        break;
    }
  }

  /**
   * 移除卡
   */
  private void deleteCard(final CardListResult cardResult) {
    // A fresh bean carries only the sign id and card id to the server, leaving the listed card
    // untouched.
    CardListResult cardBean = new CardListResult();
    cardBean.setSign_id(SpUserUtil.getSignId(context));
    cardBean.setCard_id(cardResult.getCard_id());

    RequestManager.getUserEngine().deleteCard(cardBean, new CallBack() {
      @Override public void onSuccess(String data) {
        // The list changes only after the server confirms; remove matches by equals against the
        // card captured when the dialog opened.
        cards.remove(cardResult);
        notifyDataSetChanged();
        context.sendBroadcast(new Intent("com.zalratia.parking.fragment.minefragment"));
      }

      @Override public void onError(String data) {
        // On failure the server's message is shown and the list stays as it was.
        MyToastUtils.showShortToast(context, data);
      }

      @Override public void onEmpty(String data) {

      }
    });
  }

  class ViewHolder {
    private TextView cardName;
    private TextView cardNumber;
    private TextView deleteButton;
    private RelativeLayout cardBackground;
  }
}
