/*
 * A Parcelable holder for a banner ad's image URL and link URL. writeToParcel and the Parcel
 * constructor handle the two strings in the same order, img_url then url. CREATOR uses that
 * constructor to rebuild the ad on the other side.
 */
package com.zalratia.parking.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Home banner ad: its image and the page it links to.
 */
public class AdBean implements Parcelable {
    private String img_url;
    private String url;

    public String getImg_url() {
        return img_url;
    }

    public String getUrl() {
        return url;
    }

    public AdBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the reads in the Parcel constructor, or the two URLs come back
        // swapped.
        dest.writeString(this.img_url);
        dest.writeString(this.url);
    }

    protected AdBean(Parcel in) {
        this.img_url = in.readString();
        this.url = in.readString();
    }

    public static final Parcelable.Creator<AdBean> CREATOR = new Parcelable.Creator<AdBean>() {
        @Override
        public AdBean createFromParcel(Parcel source) {
            return new AdBean(source);
        }

        @Override
        public AdBean[] newArray(int size) {
            return new AdBean[size];
        }
    };
}
