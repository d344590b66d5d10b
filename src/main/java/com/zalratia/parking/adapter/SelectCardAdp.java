/*
 * Lists payment cards as bank name plus card number with a checkbox, keeping at most one checked
 * through selectedPosition. setSelectedPosition and clearSelection change that index and redraw.
 * The checkbox state is derived from the index on each bind rather than stored in the rows.
 */
package com.zalratia.parking.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.entity.CardListResult;

import java.util.List;

public class SelectCardAdp extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<CardListResult> cards;
    /**
     * -1 means no card is selected. setCards leaves this unchanged, so after a list swap the same
     * index stays checked.
     */
    private int selectedPosition = -1;

    public SelectCardAdp(Context context, List<CardListResult> cards) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.cards = cards;
    }

    public void setCards(List<CardListResult> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPosition = -1;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cards.size();
    }

    @Override
    public Object getItem(int i) {
        return cards.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_paycard, null);
            viewHolder.cardName = ((TextView) convertView.findViewById(R.id.tv_cardName));
            viewHolder.checkBox = ((CheckBox) convertView.findViewById(R.id.cb_card));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The checkbox is set checked or unchecked on every bind, since recycled rows keep the
        // previous row's state.
        if (selectedPosition == position) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);

        }

        // For example, bank name X with card number 1234 shows as X(1234).
        viewHolder.cardName.setText(cards.get(position).getBank_name() + "(" + cards.get(position).getCard_number() + ")");
        return convertView;
    }

    class ViewHolder {
        TextView cardName;
        CheckBox checkBox;
    }
}
