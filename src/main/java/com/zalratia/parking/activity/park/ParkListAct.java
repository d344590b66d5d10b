/*
 * Shows a paged, pull-to-refresh list of parking places around the user, driven by a single query
 * object, queryBean, that the sort menu, type menu, filter panel, refresh and retry listeners edit
 * before calling loadPage. Each popup dims the window and highlights its header column, and its
 * dismiss listener undoes both. loadPage adds paging and location to queryBean and sends it, and
 * ParkListPageCallback fills parkingList and the adapter. currentPage is shared state: listeners
 * reset it to 1 when the criteria change, and loading more increments it.
 */
package com.zalratia.parking.activity.park;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.zalratia.parking.AppManager;
import com.zalratia.parking.GlobalParams;
import com.zalratia.parking.R;
import com.zalratia.parking.adapter.ParkListAdp;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.ParkBean;
import com.zalratia.parking.entity.Parking;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUtils;
import com.zalratia.parking.view.LoadingView;
import com.zalratia.parking.view.pullrefreshview.LoadRefreshView;
import com.zalratia.parking.widget.ParkPopWindow;
import com.zalratia.parking.widget.ToggleButton;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.List;

public class ParkListAct extends BaseActivity {
    /**
     * Filled through the ViewInject annotation, like the other annotated view fields.
     */
    @ViewInject(R.id.plv)
    LoadRefreshView pullRefreshList;
    /**
     * Null until the first successful page. ParkListPageCallback then creates it around
     * parkingList and afterwards only hands it the list again.
     */
    ParkListAdp adapter;
   @ViewInject(R.id.loadView)
   LoadingView loadingView;
	@ViewInject(R.id.parklist_sx)
	private TextView ll_sx;
	@ViewInject(R.id.parklist_tv1)
	TextView distanceText;
	@ViewInject(R.id.parklist_tv2)
	TextView typeText;
	@ViewInject(R.id.parklist_sx)
	TextView filterText;
	@ViewInject(R.id.parklist_iv1)
	ImageView distanceArrow;
	@ViewInject(R.id.parklist_iv2)
	ImageView typeArrow;
	@ViewInject(R.id.parklist_iv3)
	ImageView filterArrow;
	/**
	 * Shared by the distance and type menus and replaced by a new instance each time either one
	 * opens.
	 */
	private ParkPopWindow sortPopWindow;
	private List<String> popupItems;
	/**
	 * One instance is reused for every opening of the filter panel, and only its content view is
	 * replaced. ParkListFilterConfirmListener dismisses it.
	 */
	PopupWindow filterPopup = new PopupWindow();
	/**
	 * Holds the criteria for every request. Changes stay in it across pages, so page 2 is fetched
	 * with the same sort and filters as page 1.
	 */
	ParkBean queryBean=new ParkBean();
	/**
	 * Holds all pages received so far. It is cleared only when a page-1 result arrives, and the
	 * adapter is given this same list.
	 */
	List<Parking>parkingList=new ArrayList<>();
	/**
	 * The 1-based page number of the most recent request.
	 */
	int currentPage;
    /**
     * Taken from the "map_type" intent extra. It stays 0 when the extra is absent, which leaves
     * the default query untouched.
     */
    private int mapType;
	@Override public void initView() {
		setContentView(R.layout.act_parklist);
	}

	/**
	 * Reads the launch mode, sets the default query, requests page 1 and configures the list and
	 * its listeners.
	 */
	@Override public void initData(Bundle savedInstanceState) {
        Intent intent=getIntent();
        if(intent!=null) {
            mapType=intent.getIntExtra("map_type",0);
        }
        currentPage=1;
        setTitleText("周边停车");
		// Registers with AppManager, which the back handlers also use to finish MapAct.
		AppManager.getInstance().pushActivity(this);
		setRightButton("地图", new ParkListMapButtonListener(this));

        // The default sort is nearest-first, using the same three values that the distance menu's
        // first item sets.
        queryBean.setMinDistince(1);
        queryBean.setMinFee(0);
        queryBean.setMaxEval(0);

        // Modes 1 and 2 preset filters in queryBean and write the matching preferences, so the
        // filter panel opens with those toggles on. Mode 2 also stores data type "3", the value
        // the type menu gives its fourth item.
        if(mapType == 1){
            queryBean.setBespeak(1);
            SpUtils.setIsOrder(this,true);
        }else if(mapType == 2){
            queryBean.setData_type("3");
            SpUtils.setParklx(this, "3");

            queryBean.setBespeak(1);
            SpUtils.setIsOrder(this,true);

            queryBean.setIsSpaces(1);
            SpUtils.setIsKong(this,true);
        }
        loadPage(currentPage, queryBean);



		// Pull-down refresh restarts the list, and scrolling to the end loads more instead of a
		// pull-up gesture. HasMoreData stays true until a later page comes back empty in
		// ParkListPageCallback.onEmpty.
		pullRefreshList.setPullRefreshEnabled(true);
		pullRefreshList.setScrollLoadEnabled(true);
		pullRefreshList.setPullLoadEnabled(false);
		pullRefreshList.setHasMoreData(true);
		pullRefreshList.getRefreshableView().setDivider(null);
		pullRefreshList.getRefreshableView().setVerticalScrollBarEnabled(false);
		// The label starts at the load time, and ParkListRefreshListener updates it on each
		// pull-down.
		pullRefreshList.setLastUpdatedLabel(ParkingUtils.getCurrentTime());
		pullRefreshList.setOnRefreshListener(new ParkListRefreshListener(this));
		loadingView.setOnRetryListener(new ParkListRetryListener(this));
	}

	/**
	 * Bound by the xUtils OnClick annotation to the three header columns and the back view.
	 */
	@OnClick(value = { R.id.parklist_tv1, R.id.parklist_tv2, R.id.parklist_sx, R.id.rl_back })
	public void OnClick(View view) {
		switch (view.getId()) {
		case R.id.parklist_tv1:
			showDistanceMenu();
			break;
		case R.id.parklist_tv2:
			showTypeMenu();
			break;
		case R.id.parklist_sx:
			showFilterPanel();
			break;
        // Finishes MapAct together with this screen, the same as onBackPressed.
        case R.id.rl_back:
            AppManager.getInstance().finishActivityOfClass(MapAct.class);
            finish();
            break;
		default:
			break;
		}

	}


	/**
	 * The items are matched by exact text in ParkListDistanceMenuListener, so any wording change
	 * must be made in both places. Dismissing the menu undoes the dimming and the blue highlight.
	 */
	private void showDistanceMenu() {
		// Lowers the window alpha to 0.7. ParkListDistanceMenuDismissListener sets it back to 1.0.
		dimWindow();
		distanceText.setTextColor(Color.parseColor("#17a4e6"));
		distanceArrow.setImageResource(R.mipmap.blue_arrow_h);
		popupItems=new ArrayList<>();
		popupItems.add("距我最近");
		popupItems.add("评价最高");
		// The header's width and the header itself are passed to the popup.
		sortPopWindow=new ParkPopWindow(ParkListAct.this, popupItems).show(distanceText.getWidth(), distanceText);
		sortPopWindow.setOnItemSelectListener(new ParkListDistanceMenuListener(this));
		sortPopWindow.setOnDismissListener(new ParkListDistanceMenuDismissListener(this));
	}
	/**
	 * The item texts must match the comparisons in ParkListTypeMenuListener.
	 */
	private void showTypeMenu() {
		dimWindow();
		typeText.setTextColor(Color.parseColor("#17a4e6"));
		typeArrow.setImageResource(R.mipmap.blue_arrow_h);
		popupItems=new ArrayList<>();
		popupItems.add("全部停车场");
		popupItems.add("路边停车场");
		popupItems.add("合作停车场");
		popupItems.add("私人车位");
		sortPopWindow=new ParkPopWindow(ParkListAct.this, popupItems).show(typeText.getWidth(), typeText);
		sortPopWindow.setOnItemSelectListener(new ParkListTypeMenuListener(this));
        sortPopWindow.setOnDismissListener(new ParkListTypeMenuDismissListener(this));
    }
    /**
     * The panel is rebuilt on every opening. Its toggles start from the saved preferences, which
     * initData and ParkListFilterConfirmListener keep in step with queryBean.
     */
    private void showFilterPanel() {
		dimWindow();
		filterText.setTextColor(Color.parseColor("#17a4e6"));
		filterArrow.setImageResource(R.mipmap.blue_arrow_h);
		// Inflated without a parent, so a new panel and new toggles are created on each opening.
		View shaiXuanView = View.inflate(this, R.layout.shaixuan, null);
		View rel1 = shaiXuanView.findViewById(R.id.r1);
		View rel2 = shaiXuanView.findViewById(R.id.r2);
		View rel3 = shaiXuanView.findViewById(R.id.r3);
		View rel4 = shaiXuanView.findViewById(R.id.r4);
		View rel5 = shaiXuanView.findViewById(R.id.r5);
		View rel6 = shaiXuanView.findViewById(R.id.r6);
		// The first row slides down from one of its own heights above its place (Y from -1 to 0,
		// relative to itself) over 100 ms. Rows 2 to 6 use animation resources instead.
		AnimationSet animationSet1 = new AnimationSet(true);
		TranslateAnimation translateAnimation1 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
		translateAnimation1.setDuration(100);
		animationSet1.addAnimation(translateAnimation1);
		rel1.startAnimation(animationSet1);
		rel2.startAnimation(AnimationUtils.loadAnimation(this, R.anim.select2));
		rel3.startAnimation(AnimationUtils.loadAnimation(this, R.anim.select3));
		rel4.startAnimation(AnimationUtils.loadAnimation(this, R.anim.select4));
		rel5.startAnimation(AnimationUtils.loadAnimation(this, R.anim.select5));
		rel6.startAnimation(AnimationUtils.loadAnimation(this, R.anim.select6));
		filterPopup.setContentView(shaiXuanView);
		filterPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		filterPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		filterPopup.setFocusable(true);
		filterPopup.setOutsideTouchable(true);

		// A fully transparent background is set along with focusable and outside-touchable, so
		// touches outside the panel can close it.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		filterPopup.setBackgroundDrawable(dw);
		filterPopup.showAsDropDown(ll_sx);
		filterPopup.setOnDismissListener(new ParkListFilterDismissListener(this));

        TextView dialog_sure = (TextView)shaiXuanView.findViewById(R.id.dialog_sure);
		// The toggles map to filters in order: tb1 free spaces, tb2 pay, tb3 booking, tb4 charging
		// pile, tb5 coupon.
		final ToggleButton tb1 = (ToggleButton) shaiXuanView.findViewById(R.id.tb1);
		final ToggleButton tb2 = (ToggleButton) shaiXuanView.findViewById(R.id.tb2);
		final ToggleButton tb3 = (ToggleButton) shaiXuanView.findViewById(R.id.tb3);
		final ToggleButton tb4 = (ToggleButton) shaiXuanView.findViewById(R.id.tb4);
		final ToggleButton tb5 = (ToggleButton) shaiXuanView.findViewById(R.id.tb5);
		tb1.setIsSwitch(SpUtils.getIsKong(this));
		tb2.setIsSwitch(SpUtils.getIsPay(this));
		tb3.setIsSwitch(SpUtils.getIsOrder(this));
		tb4.setIsSwitch(SpUtils.getIsCharging(this));
		tb5.setIsSwitch(SpUtils.getIsStagger(this));
		// The confirm listener keeps references to these toggles because they belong to this
		// inflation only.
		dialog_sure.setOnClickListener(new ParkListFilterConfirmListener(this, tb1, tb2, tb3, tb4, tb5));

	}

	/**
	 * Package-private so the dismiss listeners can undo dimWindow.
	 */
	final void restoreWindowAlpha() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 1.0f;
		getWindow().setAttributes(params);
	}

	private void dimWindow() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.alpha = 0.7f;
		getWindow().setAttributes(params);
    }

    /**
     * Every call overwrites the paging, city, type and coordinates on the given query, so each
     * request uses the current GlobalParams values. For example, a scroll-load after page 2 sends
     * page 3 with 10 rows, and the callback, which records the page, appends the results.
     */
    void loadPage(final int page,ParkBean queryBean){
        queryBean.setCurrentPage(page);
        queryBean.setPageSize(10);
        queryBean.setCity_id(GlobalParams.cityId);
        queryBean.setType(1);
        queryBean.setLongitude_user(GlobalParams.userLongitude);
        queryBean.setLatitude_user(GlobalParams.userLatitude);
        queryBean.setLatitude_core(GlobalParams.coreLatitude);
        queryBean.setLongitude_core(GlobalParams.coreLongitude);
        RequestManager.getParkingEngine().requestParkingList(queryBean, new ParkListPageCallback(this, page));
    }
    /**
     * Does not call super. It finishes MapAct and this activity, the same as the back view.
     */
    @Override public void onBackPressed() {
        AppManager.getInstance().finishActivityOfClass(MapAct.class);
        finish();
    }
}
