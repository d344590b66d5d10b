/*
 * Carries one bound card's sign id, card id, bank name and card number, and moves them between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must handle the
 * four strings in the same order, or values land in the wrong fields on the receiving side.
 * CREATOR is the hook Android uses to rebuild single instances and arrays from a Parcel.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Bound UnionPay bank card; also the request that binds or deletes one.
 */
public class CardListResult implements Parcelable {
    private String sign_id;
    private String card_id;
    private String bank_name;
    private String card_number;

    public void setSign_id(String sign_id) {
        this.sign_id = sign_id;
    }

    public String getCard_id() {
        return card_id;
    }

    public void setCard_id(String card_id) {
        this.card_id = card_id;
    }

    public String getBank_name() {
        return bank_name;
    }

    public void setBank_name(String bank_name) {
        this.bank_name = bank_name;
    }

    /**
     * card_number has no setter, so within this class it is set only when the object is rebuilt
     * from a Parcel.
     */
    public String getCard_number() {
        return card_number;
    }

    public CardListResult() {
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor or other special object.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is sign_id, card_id, bank_name, card_number and must match the Parcel
        // constructor; a new field goes into both at the same position.
        dest.writeString(this.sign_id);
        dest.writeString(this.card_id);
        dest.writeString(this.bank_name);
        dest.writeString(this.card_number);
    }

    protected CardListResult(Parcel in) {
        this.sign_id = in.readString();
        this.card_id = in.readString();
        this.bank_name = in.readString();
        this.card_number = in.readString();
    }

    public static final Parcelable.Creator<CardListResult> CREATOR = new Parcelable.Creator<CardListResult>() {
        @Override
        public CardListResult createFromParcel(Parcel source) {
            return new CardListResult(source);
        }

        @Override
        public CardListResult[] newArray(int size) {
            return new CardListResult[size];
        }
    };
}
