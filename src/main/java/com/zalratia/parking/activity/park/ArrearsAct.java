/*
 * Lists the signed-in user's unpaid parking charges (pay_type 0) or current parkings (pay_type 1),
 * fetched in one request with pull gestures disabled. For charges, a bottom bar shows the total of
 * every entry whose payment status is not "1". The pay button, in the bar or in the breakdown
 * popup, opens password setup when no bank password is known and otherwise a pay dialog that
 * starts PaymentAct with that total and the unpaid notes ids. A receiver registered in onStart
 * reloads the list when the pay-success action is broadcast. A password returned from SetPwdAct
 * under request code 301 replaces the stored one.
 */
package com.zalratia.parking.activity.park;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalratia.parking.AppManager;
import com.zalratia.parking.R;
import com.zalratia.parking.activity.mine.pwd.SetPwdAct;
import com.zalratia.parking.adapter.HistoryAdp;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.CostBean;
import com.zalratia.parking.entity.MyBaseInfoBean;
import com.zalratia.parking.entity.ResultBean;
import com.zalratia.parking.entity.SignBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.LoadingView;
import com.zalratia.parking.view.pullrefreshview.LoadRefreshView;
import com.zalratia.parking.widget.DialogPay;
import com.zalratia.parking.widget.MyAlertDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 欠费
 */
public class ArrearsAct extends BaseActivity {
	@ViewInject(R.id.lv)
	LoadRefreshView refreshView;
	/**
	 * Created on the first successful load and reused afterwards, so later loads only swap its
	 * data.
	 */
	HistoryAdp historyAdapter;
	@ViewInject(R.id.ivpic)
	private ImageView picView;
	@ViewInject(R.id.yuan)
	TextView feeView;
	@ViewInject(R.id.bj)
	private TextView payButton;

	@ViewInject(R.id.rl_bottom)
	RelativeLayout bottomLayout;

	@ViewInject(R.id.rl_arrears)
	private RelativeLayout arrearsLayout;
	/**
	 * Holds the open breakdown popup; it is cleared when the popup is closed from its own icon.
	 */
	PopupWindow popupWindow;
	@ViewInject(R.id.loadView)
	LoadingView loadingView;

	// 支付类型 0:欠费补缴 1:当前在泊
	int payType;

	//支付密码
	String bankPassword;

	// 用户信息
	MyBaseInfoBean baseInfo;
	@Override
	public void initView() {
		setContentView(R.layout.act_arrears);
	}

	@Override
	public void initData(Bundle savedInstanceState) {

		Intent intent = getIntent();
		if (intent != null) {
			// A missing extra defaults to 0, the arrears mode.
			payType = intent.getIntExtra("pay_type", 0);
			if (payType == 0) {
                // Only arrears mode reads the user info and its bank password; in-park mode leaves
                // both null, so the pay path would show the set-password dialog.
                baseInfo = (MyBaseInfoBean) intent.getSerializableExtra("pwd");
                bankPassword=baseInfo.getBank_password();
				setTitleText("欠费补缴");
				loadingView.setNoContentTxt("暂无欠费记录");
			} else if (payType == 1) {
				setTitleText("当前在泊");
				loadingView.setNoContentTxt("暂无泊车记录");
			}
		}
		// 关闭下拉刷新与上拉加载
		refreshView.setPullRefreshEnabled(false);
		// Every pull and scroll loading feature is off, so each loadData call returns the whole
		// list at once.
		refreshView.setScrollLoadEnabled(false);
		refreshView.setPullLoadEnabled(false);
		refreshView.setHasMoreData(false);
		// 设置列表属性
		refreshView.getRefreshableView()
				.setVerticalScrollBarEnabled(false);
		refreshView.getRefreshableView()
				.setSelector(new ColorDrawable(Color.TRANSPARENT));
		refreshView.setLastUpdatedLabel(ParkingUtils.getCurrentTime());

		// 设置分割线
		refreshView.getRefreshableView().setDivider(null);
		// The divider drawable is removed but a height of 30 is kept, which leaves a blank gap
		// between cards.
		refreshView.getRefreshableView().setDividerHeight(30);

		// 拉取数据
		loadData();
		// Retry from the loading view repeats the same list request.
		loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
			@Override
			public void onRetry() {
				loadData();
			}
		});
	}

	/**
	 * Both the icon and the pay button are bound here by xUtils view injection.
	 */
	@OnClick({ R.id.ivpic, R.id.bj })
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.ivpic:
			showPopup();
			break;
		case R.id.bj:
            // An empty or null password sends the user to password setup instead of paying.
            if(TextUtils.isEmpty(bankPassword)){
				showSetPwdDialog();
			}else {
				showPayDialog();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 未设置密码弹窗
	 */
	final void showSetPwdDialog(){
		final MyAlertDialog dialog=new MyAlertDialog(ArrearsAct.this).build();
		dialog.setTitle("设置支付密码");
		dialog.setMessage("您还没有设置密码，是否前往设置",true);
		dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(ArrearsAct.this,SetPwdAct.class);
				intent.putExtra("MyBaseInfoBean",baseInfo);
				// Request code 301 is matched in onActivityResult to pick up the newly set
				// password.
				startActivityForResult(intent,301);
			}
		},true);
		dialog.setNegativeButton("取消", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		},null,true);
		dialog.show();
	}

	/**
	 * 弹出支付对话框
	 */
	final void showPayDialog() {
		 // The password entered in the dialog is not forwarded; only the total and the unpaid ids
		 // reach PaymentAct.
		 DialogPay pay = new DialogPay(this).build();
		pay.setBtnClickListener(new DialogPay.btnClickListener() {
			@Override
			public void onSubmit(String pwd) {
				// The total is compared as text with zero formatted the same way. A total of 0, or
				// 0.001 (which formats as "0.00"), shows the toast instead of opening payment.
				if (!TextUtils.equals(getTotalFee(), new DecimalFormat("0.00").format(0))) {
					// 跳转到支付页面
					Bundle bundle = new Bundle();
					bundle.putString("money", getTotalFee());
					bundle.putStringArrayList("paynotes", getUnpaidNotesIds());
					openActivity(PaymentAct.class, bundle);
				} else
					MyToastUtils.showShortToast(ArrearsAct.this, "费用为0，无需支付");
			}
		});
		pay.show();
	}

	/**
	 * 获取总费用
	 */
	final String getTotalFee() {
		// Sums the fee of every entry whose status is not "1" and skips empty fee strings. For
		// example, fees "5", "" and "3.5" with statuses "2", "2" and "1" give 5, returned as
		// "5.00".
		double fee = 0;
		if (costs != null && costs.size() > 0) {
			for (int i = 0; i < costs.size(); i++) {
				// 未缴费则计算费用
				if (!TextUtils.equals(costs.get(i).getPayment_status(), "1")) {
					String strFee = costs.get(i).getFee();
					if (!TextUtils.isEmpty(strFee))
						fee = fee + Double.parseDouble(strFee);
				}
			}
		}
		// The "0.00" pattern always yields two decimals, so the result is never an empty string.
		DecimalFormat df = new DecimalFormat("0.00");// 构造方法的字符格式这里如果小数不足2位,会以0补足.
		return df.format(fee);
	}

	/**
	 * 获取所有未支付的ID
	 */
	final ArrayList<String> getUnpaidNotesIds() {
		// Ids are collected in list order, with the same status filter as getTotalFee, so the ids
		// match the charges that make up the total.
		ArrayList<String> notes = new ArrayList<String>();
		if (costs != null && costs.size() > 0) {
			for (int i = 0; i < costs.size(); i++) {
				// 未缴费则加入
				if (!TextUtils.equals(costs.get(i).getPayment_status(), "1")) {
					notes.add(costs.get(i).getNotes_id());
				}
			}
		}
		return notes;
	}

	/**
	 * 当前在泊或欠费的集合
	 */
	List<CostBean> costs = new ArrayList<CostBean>();

	// 拉取当前在泊或欠费的存底数据
	final void loadData() {
		// The same payType is sent as the request type, so the server picks between arrears and
		// current parkings.
		SignBean arrearsBean = new SignBean();
		arrearsBean.setSign_id(SpUserUtil.getSignId(getApplicationContext()));
		arrearsBean.setType(payType);
		RequestManager.getParkingEngine().requestArrearageList(arrearsBean, new CallBack() {
			@Override
			public void onError(String failMsg) {
				// On failure the pay bar is hidden so no stale total can be paid.
				bottomLayout.setVisibility(View.GONE);
				loadingView.loadError();
			}

			@Override
			public void onSuccess(String msg) {
				refreshView.onPullDownRefreshComplete();
				loadingView.loadComplete();
				// The list is replaced as a whole rather than merged.
				ResultBean<?> resultBean = GsonUtils
						.jsonToRb(msg, CostBean.class);
				// 解析出数据集合
				costs = (List<CostBean>) resultBean.getList();
				// 底部支付按钮
				if (payType == 0) {
					// Only arrears mode shows the pay bar; in-park mode keeps it at its layout
					// default.
					bottomLayout.setVisibility(View.VISIBLE);
				}

				if (historyAdapter == null) {
					historyAdapter = new HistoryAdp(ArrearsAct.this, costs);
					refreshView.getRefreshableView()
							.setAdapter(historyAdapter);
				} else {
					historyAdapter.setCosts(costs);
				}

				// Because getTotalFee never returns empty text, this check always passes and the
				// fee label is refreshed on every load.
				if (!TextUtils.isEmpty(getTotalFee())) {
					feeView.setText("￥" + getTotalFee());
				}
			}

			@Override
			public void onEmpty(String loadingMessage) {
				// An empty list hides the pay bar and shows the no-content text chosen in
				// initData.
				bottomLayout.setVisibility(View.GONE);
				loadingView.noContent();
			}
		});

	}

	// 修改窗体透明度
	public void setWindowAlpha(float alpha) {
		// Alpha is applied to the whole activity window: 0.5 dims it behind the popup and 1
		// restores it.
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		params.alpha = alpha;
		this.getWindow().setAttributes(params);
	}

	/**
	 * 显示popupWindow
	 */
	private void showPopup() {
		// The popup layout has its own views with the ids ivpic, yuan, bj and lv, looked up in the
		// inflated view and not in the activity.
		View resource = LayoutInflater.from(this).inflate(R.layout.pup_item,
				null, false);
		popupWindow = new PopupWindow();
		popupWindow.setContentView(resource);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		// A background drawable is set together with outside-touchable so a touch outside the
		// popup can dismiss it.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		ImageView ivpic = (ImageView) resource.findViewById(R.id.ivpic);
		TextView yuan = (TextView) resource.findViewById(R.id.yuan);
		TextView bj = (TextView) resource.findViewById(R.id.bj);

		popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

		setWindowAlpha(0.5f);// 设置透明度
		yuan.setText("￥" + getTotalFee());

		// Touching the popup icon closes it and restores the window. Returning false lets the
		// touch continue to other handlers.
		ivpic.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
					popupWindow = null;
					setWindowAlpha(1f);
				}
				return false;
			}
		});

		// Any dismissal, including an outside touch, restores full window opacity.
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				setWindowAlpha(1f);
			}
		});

		// 底部点击事件
		bj.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
                // The popup's pay button follows the same password check as the main pay button.
                if(TextUtils.isEmpty(bankPassword)){
                    showSetPwdDialog();
                }else {
                    showPayDialog();
                }
			}
		});

		// 适配器内容
		List<CostBean> list = new ArrayList<CostBean>();
		// 计算停车场总费用集合
		Map<String, Double> map = new HashMap<String, Double>();
		// 获取停车场总费用
		if (costs.size() > 1) {
			// With two or more entries, unpaid fees are summed per parking_name, and an empty fee
			// counts as 0. For example, A "5", A "3" and B "" give A 8.0 and B 0.0. A single entry
			// is shown as it is, whatever its status, and an empty list shows no rows.
			for (int i = 0; i < costs.size(); i++) {
				// 未缴费则计算费用
				if (!TextUtils.equals(costs.get(i).getPayment_status(), "1")) {
					// A repeated lot name adds this fee to the running sum through
					// ParkingUtils.add.
					if (map.containsKey(costs.get(i).getParking_name())) {
						if (TextUtils.isEmpty(costs.get(i).getFee()))
							map.put(costs.get(i).getParking_name(),
									ParkingUtils
											.add(0, map.get(costs.get(i)
													.getParking_name())));
						else
							map.put(costs.get(i).getParking_name(),
									ParkingUtils.add(
											Double.parseDouble(costs.get(i)
													.getFee()), map
													.get(costs.get(i)
															.getParking_name())));
					} else {
						if (TextUtils.isEmpty(costs.get(i).getFee()))
							map.put(costs.get(i).getParking_name(), 0.00);
						else
							map.put(costs.get(i).getParking_name(),
									Double.parseDouble(costs.get(i).getFee()));
					}
				}
			}
		} else if (costs.size() == 1) {
			list.addAll(costs);
		}
		// 遍历集合
		Set<Entry<String, Double>> mapSet = map.entrySet();
		// Each lot total becomes a new CostBean holding only a name and a fee. HashMap iteration
		// order is unspecified, so rows may appear in any order.
		Iterator<Entry<String, Double>> iter = mapSet.iterator();
		while (iter.hasNext()) {
			@SuppressWarnings("rawtypes")
			Map.Entry entry = (Map.Entry) iter.next();
			CostBean item = new CostBean();
			item.setParking_name((String) entry.getKey());
			// The fee text comes from Double concatenation, so 8.0 shows as "8.0" and not "8.00".
			item.setFee(entry.getValue() + "");
			list.add(item);
		}
		ListView listView = (ListView) resource.findViewById(R.id.lv);
		MyAdapter adp = new MyAdapter(this, list);
		listView.setDivider(null);
		listView.setAdapter(adp);
	}

	private PaySucessReceiver paySuccessReceiver;
	/**
	 * Any broadcast with this action makes the open screen reload its list.
	 */
	public static String paySuccessAction = "com.zalratia.arrears.paysucess";

	@Override
	public void onStart() {
		super.onStart();
		// The null check registers the receiver only once, even though onStart runs every time the
		// activity becomes visible again.
		if (paySuccessReceiver == null) {
			paySuccessReceiver = new PaySucessReceiver();
			registerReceiver(paySuccessReceiver, new IntentFilter(
					paySuccessAction));
		}
	}

	@Override
	public void onDestroy() {
		if (paySuccessReceiver != null) {
			unregisterReceiver(paySuccessReceiver);
		}

		// When AppManager's exit-after-arrears flag is set, closing this screen also exits the
		// app.
		if (AppManager.getInstance().getExitAfterArrears())
			AppManager.getInstance().exitApp(this);
		super.onDestroy();
	}

	public class PaySucessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// A payment success reloads the list, which also resets the pay bar and the total.
			loadData();
		}
	}

	/**
	 * Adapter for the popup rows, each showing one lot name and its summed fee.
	 */
	private class MyAdapter extends BaseAdapter {
		private List<CostBean> items;
		private Context context;
		private LayoutInflater inflater;

		public MyAdapter(Context context, List<CostBean> items) {
			super();
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
		}

		class ViewHolder {
			TextView nameView;
			TextView priceView;

		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// Row views are inflated once and reused through the tag holder when the list scrolls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = inflater.inflate(R.layout.puplv_item, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tvName);
				holder.priceView = (TextView) convertView
						.findViewById(R.id.tvPrice);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.nameView.setText(items.get(position).getParking_name());
			holder.priceView.setText("￥" + items.get(position).getFee());
			return convertView;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only requestCode is checked; resultCode is ignored, so any return that carries data
		// replaces the password.
		switch (requestCode) {
			case 301:
				// 返回时可能没有携带数据
				if (data != null) {
					bankPassword=data.getStringExtra("pwd");
				}
				break;
			default:
				break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
