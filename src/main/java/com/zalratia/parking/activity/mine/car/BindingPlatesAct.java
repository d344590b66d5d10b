/*
 * Gathers a plate prefix, number, brand and model, then binds the car on the server. The picker
 * screens post events that the onEvent handlers store in plate, brand and models; the bind button
 * checks the prefix and number and sends them joined. A success is announced by an event and
 * broadcasts before the screen closes; a refusal because someone else holds the plate offers an
 * appeal screen instead.
 */
package com.zalratia.parking.activity.mine.car;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalratia.parking.AppManager;
import com.zalratia.parking.R;
import com.zalratia.parking.activity.tools.IllegalQueryAct;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.CarBean;
import com.zalratia.parking.event.BrandEvent;
import com.zalratia.parking.event.CarTypeEvent;
import com.zalratia.parking.event.LinceseEvent;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.widget.GlobalDialog;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.eventbus.EventBus;

/**
 * 绑定爱车: plate prefix (SelectPlateAct), number, brand (SelectBrandAct) and model
 * (SelectModelsAct); the pickers answer through EventBus.
 */
public class BindingPlatesAct extends BaseActivity {

	@ViewInject(R.id.tv_plate)
	private TextView plateText;
	@ViewInject(R.id.et_carNo)
	private EditText carNoEdit;
	@ViewInject(R.id.tv_brand)
	private TextView brandText;
	@ViewInject(R.id.tv_models)
	private TextView modelsText;

	/**
	 * Null until the matching picker answers; brand and models are optional for binding, but a
	 * model can only be picked once a brand is set.
	 */
	private String plate, brand, models;

	@Override
	public void initView() {
		setContentView(R.layout.act_bindingplates);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitleText("绑定爱车");
		EventBus.getDefault().register(this);
	}

	@OnClick({R.id.rl_plate, R.id.rl_brand, R.id.rl_models, R.id.btn_bind})
	public void onClick(View v) {
		// A fast second tap is ignored so a picker or bind request is not started twice.
		if (ParkingUtils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
			case R.id.rl_plate:
				openActivity(SelectPlateAct.class);
				break;
			case R.id.rl_brand:
				openActivity(SelectBrandAct.class);
				break;
			case R.id.rl_models:
				// Models are listed per brand.
				if (TextUtils.isEmpty(brand)) {
					MyToastUtils.showShortToast(this, "请先选择品牌");
				} else {
					Bundle bundle = new Bundle();
					bundle.putString(SelectModelsAct.EXTRA_BRAND_NAME, brand);
					openActivity(SelectModelsAct.class, bundle);
				}
				break;
			case R.id.btn_bind:
				// Trimmed and upper-cased, so " ab123 " is sent as AB123.
				String carNo = carNoEdit.getText().toString().trim().toUpperCase();
				if (TextUtils.isEmpty(plate)) {
					MyToastUtils.showShortToast(this, "请选择车牌省份");
				} else if (TextUtils.isEmpty(carNo)) {
					MyToastUtils.showShortToast(this, "请输入车牌号");
				} else {
					bindCar(carNo);
				}
				break;
		}
	}

	final void bindCar(final String carNo) {
		final CarBean bean = new CarBean();
		bean.setSign_id(SpUserUtil.getSignId(this));
		// Prefix and number are joined without a separator, e.g. 京 and AB123 give 京AB123.
		bean.setCar_no(plate + carNo);
		bean.setBrand(brand);
		// Brand and models may still be null here and are sent as they are.
		bean.setModels(models);
		RequestManager.getUserEngine().bindLoveCar(bean, new CallBack() {
			@Override
			public void onSuccess(String result) {
				MyToastUtils.showShortToast(BindingPlatesAct.this, "绑定成功");
				// MyCarAct shows the car from this event; MineFragment and IllegalQueryAct reload on the broadcasts.
				EventBus.getDefault().post(bean);
				sendBroadcast(new Intent("com.zalratia.parking.activity.mine.car.MineAct"));
				sendBroadcast(new Intent(IllegalQueryAct.RECEIVER_ACTION));
				finish();
			}

			@Override
			public void onError(String msg) {
				// Only a plate bound by someone else may be appealed; other refusals just say why.
				if (!"该车牌已被其他用户绑定".equals(msg)) {
					MyToastUtils.showShortToast(BindingPlatesAct.this, msg);
					return;
				}
				GlobalDialog dialog = new GlobalDialog(BindingPlatesAct.this).build();
				dialog.setNoticeStyle();
				dialog.setContent(msg);
				// Cancel only closes the dialog; confirm starts the appeal with the typed number,
				// not the joined plate.
				dialog.setCancelButton("取消", null).setConfirmText("申诉");
				dialog.setClickListener(new GlobalDialog.DialogClickListener() {
					@Override
					public void onConfirm() {
						appeal(carNo);
					}
				});
				dialog.show();
			}

			@Override
			public void onEmpty(String msg) {
			}
		});
	}

	private void appeal(String carNo) {
		// MyAppealAct closes this screen through AppManager once the appeal is accepted.
		AppManager.getInstance().pushActivity(this);
		Bundle bundle = new Bundle();
		// The appeal gets prefix and number separately under "car" and "carno", plus brand and
		// models, which may be null.
		bundle.putString("car", plate);
		bundle.putString("carno", carNo);
		bundle.putString("brand", brand);
		bundle.putString("models", models);
		openActivity(MyAppealAct.class, bundle);
	}

	public void onEvent(LinceseEvent event) {
		plate = event.license;
		// The picked prefix is shown as is and later put in front of the typed number.
		plateText.setText(plate);
	}

	public void onEvent(BrandEvent event) {
		brand = event.brand.getBrand_name();
		brandText.setText(brand);
		// A model of the former brand no longer fits.
		models = null;
		modelsText.setText("");
	}

	public void onEvent(CarTypeEvent event) {
		// Kept until a new brand is picked, which clears it.
		models = event.carType;
		modelsText.setText(models);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Matches the register in initData so posted events stop reaching this closed screen.
		EventBus.getDefault().unregister(this);
	}
}
