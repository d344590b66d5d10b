/*
 * Applies a choice from the type menu. The header shows the chosen text, and data_type becomes
 * "2", "1" or "3" for the second, third and fourth items, each also saved through
 * SpUtils.setParklx. The first item sets data_type to null and writes no preference. The list then
 * reloads from page 1.
 */
package com.zalratia.parking.activity.park;

import android.text.TextUtils;

import com.zalratia.parking.utils.SpUtils;
import com.zalratia.parking.widget.ParkPopWindow;

class ParkListTypeMenuListener implements ParkPopWindow.IOnItemSelectListener {
    final ParkListAct activity;

    ParkListTypeMenuListener(ParkListAct parkListAct) {
        this.activity = parkListAct;
    }

    @Override
    public void onItemSelected(String s) {
        this.activity.typeText.setText(s);
        if (TextUtils.equals(s, "路边停车场")) {
            this.activity.queryBean.setData_type("2");
            SpUtils.setParklx(this.activity, "2");
        } else if (TextUtils.equals(s, "合作停车场")) {
            this.activity.queryBean.setData_type("1");
            SpUtils.setParklx(this.activity, "1");
        } else if (TextUtils.equals(s, "私人车位")) {
            this.activity.queryBean.setData_type("3");
            SpUtils.setParklx(this.activity, "3");
        } else if (TextUtils.equals(s, "全部停车场")) {
            this.activity.queryBean.setData_type(null);
        }
        this.activity.currentPage = 1;
        this.activity.loadPage(this.activity.currentPage, this.activity.queryBean);
    }
}
