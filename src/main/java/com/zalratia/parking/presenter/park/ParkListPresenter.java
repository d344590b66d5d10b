/*
 * Loads the paged parking-lot list for the attached ParkListView and runs the sort, lot-type and
 * filter popups above that list. loadParkList fills the caller's ParkBean with paging, city and
 * location values, sends it and routes each outcome to a different view method. The filter popup
 * reads saved switch states from SpUtils. On confirm it writes those states back and sets the
 * matching fields on the same ParkBean, so a later loadParkList with that bean carries the
 * filters. The popup methods dim the window but do not restore it; restoreWindowAlpha exists for
 * that.
 */
package com.zalratia.parking.presenter.park;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalratia.parking.GlobalParams;
import com.zalratia.parking.R;
import com.zalratia.parking.base.BasePresenter;
import com.zalratia.parking.entity.ParkBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.utils.SpUtils;
import com.zalratia.parking.view.park.ParkListView;
import com.zalratia.parking.widget.ParkPopWindow;
import com.zalratia.parking.widget.ToggleButton;

import java.util.ArrayList;
import java.util.List;

public class ParkListPresenter extends
		BasePresenter<ParkListPresenter, ParkListView> {
	/**
	 * Set by attachView and null until then; every network and popup callback below calls it, so
	 * attachView must run before any of them fire.
	 */
	private ParkListView listView;
	private Context context;
	/**
	 * One PopupWindow is reused for every opening of the filter dialog; each showFilterPopup call
	 * replaces its content view and its dismiss listener.
	 */
	private PopupWindow filterPopup = new PopupWindow();
	private List<String> menuItems;
	/**
	 * Overwritten by each showSortMenu or showParkTypeMenu call, so only the most recent menu
	 * stays referenced.
	 */
	private ParkPopWindow popWindow;

	public ParkListPresenter(Context context) {
		this.context = context;
	}

	@Override
	public ParkListPresenter attachView(ParkListView view) {
		this.listView = view;
		return this;
	}

	@Override
	public void release() {

	}

	/**
	 * 加载停车场列表
	 * 
	 * @param page
	 * @param bean
	 */
	public void loadParkList(final int page, ParkBean bean) {
		// The bean is changed in place: paging, city and location fields are overwritten on every
		// call, while filter fields set earlier by showFilterDialog are left as they are. Page
		// size is fixed at 10.
		bean.setSign_id(SpUserUtil.getSignId(context));// 用户唯一标识
		bean.setCurrentPage(page);// 当前页数
		bean.setPageSize(10);// 每页数量
		bean.setCity_id(GlobalParams.cityId);// 城市编号
		bean.setType(1);// APP类型
		bean.setLongitude_user(GlobalParams.userLongitude);// 经度
		bean.setLatitude_user(GlobalParams.userLatitude);// 纬度
		bean.setLatitude_core(GlobalParams.coreLatitude);// 纬度
		bean.setLongitude_core(GlobalParams.coreLongitude);// 经度
		// onSuccess passes the raw result string and the page to the view for parsing, onEmpty
		// reports only the page number, and onError shows the message.
		RequestManager.getParkingEngine().requestParkingList(bean, new CallBack() {

			@Override
			public void onSuccess(String result) {

				listView.showPageWithMessage(page, result);
			}

			@Override
			public void onError(String errMsg) {
				listView.showMessage(errMsg);

			}

			@Override
			public void onEmpty(String errMsg) {
				listView.showPage(page);
			}
		});

	}

	/**
	 * 展示排序菜单
	 * 
	 * @param window
	 */
	public void showSortMenu(TextView checkState, ImageView imageState,
			Window window) {
		dimWindow(window);

		checkState.setTextColor(Color.parseColor("#17a4e6"));
		imageState.setImageResource(R.mipmap.blue_arrow_h);
		menuItems = new ArrayList<>();
		menuItems.add("距我最近");
		menuItems.add("评价最高");
		// show returns the popup used below; its width is taken from the anchor, which is 0 if the
		// anchor has not been laid out yet.
		popWindow = new ParkPopWindow(context, menuItems).show(
				checkState.getWidth(), checkState);
		// The selected item text goes to listView.showError, and dismissing the menu calls
		// hideLoading.
		popWindow.setOnItemSelectListener(new ParkPopWindow.IOnItemSelectListener() {

			@Override
			public void onItemSelected(String str) {
				listView.showError(str);
			}
		});
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				listView.hideLoading();

			}
		});

	}

	/**
	 * 展示停车场种类
	 * 
	 * @param checkState
	 * @param imageState
	 * @param window
	 */
	public void showParkTypeMenu(TextView checkState, ImageView imageState,
			Window window) {
		dimWindow(window);
		checkState.setTextColor(Color.parseColor("#17a4e6"));
		imageState.setImageResource(R.mipmap.blue_arrow_h);
		menuItems = new ArrayList<>();
		menuItems.add("全部停车场");
		menuItems.add("路边停车场");
		menuItems.add("合作停车场");
		menuItems.add("私人车位");
		popWindow = new ParkPopWindow(context, menuItems).show(
				checkState.getWidth(), checkState);
		// The selected text goes to showWarning, and dismissing calls showEmpty.
		popWindow.setOnItemSelectListener(new ParkPopWindow.IOnItemSelectListener() {

			@Override
			public void onItemSelected(String str) {
				listView.showWarning(str);
			}
		});
		popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				listView.showEmpty();

			}
		});
	}

	/**
	 * 显示过滤器弹窗
	 */
	public void showFilterDialog(TextView checkState, TextView title,
			ImageView imageState, final Window window, final ParkBean bean) {

		dimWindow(window);
		checkState.setTextColor(Color.parseColor("#17a4e6"));
		imageState.setImageResource(R.mipmap.blue_arrow_h);
		// A fresh layout is inflated on each call, so the controls start from the stored
		// preferences rather than from the last popup's state.
		View view = View.inflate(context, R.layout.parklist_shaixuan, null);
		startFilterAnimation(view);

		showFilterPopup(title, view);

		TextView tvSure = (TextView) view.findViewById(R.id.dialog_sure);
		final ToggleButton tb1 = (ToggleButton) view.findViewById(R.id.tb1);
		final ToggleButton tb2 = (ToggleButton) view.findViewById(R.id.tb2);
		final ToggleButton tb3 = (ToggleButton) view.findViewById(R.id.tb3);
		final ToggleButton tb4 = (ToggleButton) view.findViewById(R.id.tb4);
		final ToggleButton tb5 = (ToggleButton) view.findViewById(R.id.tb5);
		final ToggleButton tb6 = (ToggleButton) view.findViewById(R.id.tb7);
		final CheckBox cb = (CheckBox) view.findViewById(R.id.cb_month);

		// The switches only reflect saved values here; the bean is not touched until the confirm
		// button is pressed.
		tb1.setIsSwitch(SpUtils.getIsKong(context));
		tb2.setIsSwitch(SpUtils.getIsPay(context));
		tb3.setIsSwitch(SpUtils.getIsOrder(context));
		tb4.setIsSwitch(SpUtils.getIsCharging(context));
		tb5.setIsSwitch(SpUtils.getIsStagger(context));
		tb6.setIsSwitch(SpUtils.getIsMonth(context));
		// 月包月状态
		cb.setChecked(SpUtils.getHasMonth(context));
		final CheckBox rb1 = (CheckBox) view.findViewById(R.id.hdrb1);
		final CheckBox rb2 = (CheckBox) view.findViewById(R.id.hdrb2);
		// 根据状态设置单选框
		switch (SpUtils.getParkyh(context)) {
		case 0:
			rb1.setChecked(false);
			rb2.setChecked(false);
			break;
		case 1:
			rb1.setChecked(true);
			rb2.setChecked(false);
			break;
		case 2:
			rb1.setChecked(false);
			rb2.setChecked(true);
			break;
		}

		// These listeners are attached after the initial setChecked calls, so restoring state does
		// not write anything. Checking one box saves its value and sets the bean immediately,
		// without waiting for confirm, and unchecks the other. For example, checking rb1 stores 1,
		// sets discount_type 1 and unchecks rb2, whose listener sees false and does nothing.
		rb1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					SpUtils.setParkyh(context, 1);
					bean.setDiscount_type(1);
					rb2.setChecked(false);
				}

			}
		});
		rb2.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					SpUtils.setParkyh(context, 2);
					bean.setDiscount_type(2);
					rb1.setChecked(false);
				}

			}
		});

		// Dismissing first also fires showFilterPopup's dismiss listener (showRefreshDone). Each
		// switch then maps to 1 or null on the bean and true or false in preferences. Closing the
		// popup by touching outside skips all of this, so only the discount choice made in the
		// listeners persists.
		tvSure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				filterPopup.dismiss();

				if (tb1.isChecked()) {
					bean.setIsSpaces(1);
					SpUtils.setIsKong(context, true);
				} else {
					bean.setIsSpaces(null);
					SpUtils.setIsKong(context, false);
				}
				if (tb2.isChecked()) {
					bean.setIs_pay(1);
					SpUtils.setIsPay(context, true);
				} else {
					bean.setIs_pay(null);
					SpUtils.setIsPay(context, false);
				}

				if (tb3.isChecked()) {
					SpUtils.setIsOrder(context, true);
					bean.setBespeak(1);
				} else {
					SpUtils.setIsOrder(context, false);
					bean.setBespeak(null);
				}

				if (tb4.isChecked()) {
					bean.setCharging_pile(1);
					SpUtils.setIsCharging(context, true);
				} else {
					bean.setCharging_pile(null);
					SpUtils.setIsCharging(context, false);
				}

				if (tb5.isChecked()) {
					bean.setIscoupon(1);
					SpUtils.setIsStagger(context, true);
				} else {
					bean.setIscoupon(null);
					SpUtils.setIsStagger(context, false);
				}
				if (tb6.isChecked()) {
					bean.setMonth_parking(1);
					SpUtils.setIsMonth(context, true);
				} else {
					bean.setMonth_parking(null);
					SpUtils.setIsMonth(context, false);

				}

				if (cb.isChecked()) {
					SpUtils.setHasMonth(context, true);

					bean.setMonth_parked(1);

				} else {
					SpUtils.setHasMonth(context, false);
					bean.setMonth_parked(null);
				}

				// Unchecking a discount box is ignored by its listener, so this is the only place
				// a cleared choice is saved. If the user unchecks rb1, discount_type becomes null
				// and 0 is stored.
				if (!rb1.isChecked() && !rb2.isChecked()) {
					bean.setDiscount_type(null);
					SpUtils.setParkyh(context, 0);

				}
				// Called after every bean field is set, so the view can reload with the updated
				// filters.
				listView.showLoadMoreDone();

			}
		});

	}

	/**
	 * 开始过滤动画
	 * 
	 * @param view
	 */
	private void startFilterAnimation(View view) {
		View r1 = view.findViewById(R.id.r1);
		View r2 = view.findViewById(R.id.r2);
		View r3 = view.findViewById(R.id.r3);
		View r4 = view.findViewById(R.id.r4);
		View r7 = view.findViewById(R.id.r7);
		View r6 = view.findViewById(R.id.r6);
		AnimationSet set = new AnimationSet(true);
		// The top row slides from one full height above its position down to 0 over 100 ms. The
		// other rows use XML animations, with r7 using select5.
		TranslateAnimation trans = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF,
				0);
		trans.setDuration(100);

		set.addAnimation(trans);
		r1.startAnimation(set);

		r2.startAnimation(AnimationUtils
				.loadAnimation(context, R.anim.select2));

		r3.startAnimation(AnimationUtils
				.loadAnimation(context, R.anim.select3));

		r4.startAnimation(AnimationUtils
				.loadAnimation(context, R.anim.select4));

		r7.startAnimation(AnimationUtils
				.loadAnimation(context, R.anim.select5));

		r6.startAnimation(AnimationUtils
				.loadAnimation(context, R.anim.select6));

	}

	/**
	 * 延伸出popupwindow
	 */
	private void showFilterPopup(TextView title, View view) {
		filterPopup.setContentView(view);
		filterPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		filterPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// Being focusable and outside-touchable lets a tap outside close the popup. A background
		// drawable is set because older Android versions do not dismiss a PopupWindow without one
		// on outside touch.
		filterPopup.setFocusable(true);
		filterPopup.setOutsideTouchable(true);

		ColorDrawable cd = new ColorDrawable(0x0000000);
		filterPopup.setBackgroundDrawable(cd);
		filterPopup.showAsDropDown(title);
		// Registered after showing; any dismissal, by confirm or outside touch, calls
		// showRefreshDone.
		filterPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				listView.showRefreshDone();

			}
		});

	}

	/**
	 * 恢复window背景透明度
	 * 
	 * @param window
	 */
	public void restoreWindowAlpha(Window window) {
		WindowManager.LayoutParams lp = window.getAttributes();
		// Alpha applies to the whole window through its layout attributes; 1 undoes the 0.7 set by
		// dimWindow.
		lp.alpha = 1f;
		window.setAttributes(lp);
	}

	/**
	 * 设置window透明度
	 * 
	 * @param window
	 */
	public void dimWindow(Window window) {
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.alpha = 0.7f;
		window.setAttributes(lp);
	}

}
