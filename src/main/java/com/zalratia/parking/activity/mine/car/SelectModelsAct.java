/*
 * Lists the models of one brand, whose name comes in through the EXTRA_BRAND_NAME intent extra.
 * initData reads the name and requests the models for it, and the success callback binds the
 * parsed ModelsBean list to MyAdapter. Tapping a row posts a CarTypeEvent with that model's audi
 * name on the default EventBus and closes the screen, so the choice reaches subscribers of that
 * event rather than coming back through an activity result. The retry action repeats the request
 * with the same name.
 */
package com.zalratia.parking.activity.mine.car;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.BrandBean;
import com.zalratia.parking.entity.ModelsBean;
import com.zalratia.parking.event.CarTypeEvent;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.GsonUtils;
import com.zalratia.parking.view.LoadingView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.tandong.sa.eventbus.EventBus;

import java.util.List;

/**
 * 选择车型
 */
public class SelectModelsAct extends BaseActivity {

	@ViewInject(R.id.lvModels)
	ListView modelsList;
	@ViewInject(R.id.loadView)
	LoadingView loadingView;

	/**
	 * Intent extra key that the starting screen must use to pass the brand name.
	 */
	public static final String EXTRA_BRAND_NAME = "brand_name";

	@Override
	public void initView() {
		setContentView(R.layout.act_select_models);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitleText("选择车型");
		// Final so that the retry listener can capture the same name for later requests.
		final String brandName = getIntent().getStringExtra(EXTRA_BRAND_NAME);
		requestModels(brandName);
		loadingView.setOnRetryListener(new LoadingView.OnRetryListener() {
			@Override
			public void onRetry() {
				requestModels(brandName);
			}
		});
	}

	private void requestModels(String brandName) {
		// The request carries a BrandBean with only the brand name set.
		BrandBean brandBean = new BrandBean();
		brandBean.setBrand_name(brandName);
		RequestManager.getParkingEngine().requestAudiList(brandBean, new CallBack() {
			@Override
			public void onSuccess(String result) {
				loadingView.showContent();
				List<ModelsBean> models = GsonUtils.jsonToRb(result,
						ModelsBean.class).getList();
				modelsList.setAdapter(new MyAdapter(models));
			}

			@Override
			public void onError(String msg) {
				loadingView.showError();
			}

			@Override
			public void onEmpty(String result) {
				loadingView.showEmpty();
			}
		});
	}

	/**
	 * Wraps the model list for the ListView; getItem returns the position, not the model, so row
	 * data is read from models directly.
	 */
	class MyAdapter extends BaseAdapter {
		List<ModelsBean> models;

		public MyAdapter(List<ModelsBean> models) {
			this.models = models;
		}

		@Override
		public int getCount() {
			return models.size();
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row view is inflated on every call and convertView is ignored.
			View view = View.inflate(SelectModelsAct.this,
					R.layout.lv_models_item, null);
			TextView modelsTv = (TextView) view.findViewById(R.id.tvModels);
			modelsTv.setText(models.get(position).getAudi_name());
			// Each row gets its own listener that captures its final position.
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					EventBus.getDefault().post(
							new CarTypeEvent(models.get(position)
									.getAudi_name()));
					// The event is posted before finish, so subscribers receive the chosen model
					// while this screen is closing.
					SelectModelsAct.this.finish();
				}
			});
			return view;
		}
	}
}
