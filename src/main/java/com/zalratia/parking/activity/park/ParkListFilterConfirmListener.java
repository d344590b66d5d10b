/*
 * Copies the filter panel's five toggles into queryBean and into saved preferences, then reloads
 * from the first page. Each toggle sets one query field and one preference: tb1 isSpaces and
 * IsKong, tb2 is_pay and IsPay, tb3 bespeak and IsOrder, tb4 charging_pile and IsCharging, tb5
 * iscoupon and IsStagger. Writing the preferences is what lets showFilterPanel reopen the panel
 * with the same toggle states.
 */
package com.zalratia.parking.activity.park;

import android.view.View;

import com.zalratia.parking.utils.SpUtils;
import com.zalratia.parking.widget.ToggleButton;

class ParkListFilterConfirmListener implements View.OnClickListener {
    final ToggleButton tb1;
    final ToggleButton tb2;
    final ToggleButton tb3;
    final ToggleButton tb4;
    final ToggleButton tb5;
    final ParkListAct activity;

    ParkListFilterConfirmListener(ParkListAct parkListAct, ToggleButton tb1, ToggleButton tb2, ToggleButton tb3, ToggleButton tb4, ToggleButton tb5) {
        this.activity = parkListAct;
        this.tb1 = tb1;
        this.tb2 = tb2;
        this.tb3 = tb3;
        this.tb4 = tb4;
        this.tb5 = tb5;
    }

    // Applies the filter toggles to the query, stores them and reloads from the first page.
    @Override
    public void onClick(View v) {
        // Dismissing first runs ParkListFilterDismissListener, which restores window alpha and the
        // header look before the reload starts.
        this.activity.filterPopup.dismiss();
        if (this.tb1.isChecked()) {
            this.activity.queryBean.setIsSpaces(1);
            SpUtils.setIsKong(this.activity, true);
        } else {
            // For every filter here, the off state is null, not 0.
            this.activity.queryBean.setIsSpaces(null);
            SpUtils.setIsKong(this.activity, false);
        }
        if (this.tb2.isChecked()) {
            this.activity.queryBean.setIs_pay(1);
            SpUtils.setIsPay(this.activity, true);
        } else {
            this.activity.queryBean.setIs_pay(null);
            SpUtils.setIsPay(this.activity, false);
        }
        if (this.tb3.isChecked()) {
            SpUtils.setIsOrder(this.activity, true);
            this.activity.queryBean.setBespeak(1);
        } else {
            SpUtils.setIsOrder(this.activity, false);
            this.activity.queryBean.setBespeak(null);
        }
        if (this.tb4.isChecked()) {
            this.activity.queryBean.setCharging_pile(1);
            SpUtils.setIsCharging(this.activity, true);
        } else {
            this.activity.queryBean.setCharging_pile(null);
            SpUtils.setIsCharging(this.activity, false);
        }
        if (this.tb5.isChecked()) {
            this.activity.queryBean.setIscoupon(1);
            SpUtils.setIsStagger(this.activity, true);
        } else {
            this.activity.queryBean.setIscoupon(null);
            SpUtils.setIsStagger(this.activity, false);
        }
        // Page 1 makes ParkListPageCallback clear the old results instead of appending to them.
        this.activity.currentPage = 1;
        this.activity.loadPage(this.activity.currentPage, this.activity.queryBean);
    }
}
