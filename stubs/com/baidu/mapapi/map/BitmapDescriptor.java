// Stand-in for Baidu map's BitmapDescriptor: a marker icon, kept as its resource id or its view.
package com.baidu.mapapi.map;

import android.view.View;

public class BitmapDescriptor {

    /** The drawable resource of the icon, or 0 when it is made from a view. */
    public final int resourceId;
    /** The view the icon is made from, or null. */
    public final View view;

    BitmapDescriptor(int resourceId, View view) {
        this.resourceId = resourceId;
        this.view = view;
    }

    /** No bitmap is made from the icon, so there is nothing to free. */
    public void recycle() {
    }
}
