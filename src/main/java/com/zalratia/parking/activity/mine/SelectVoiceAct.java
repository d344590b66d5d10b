/*
 * Reads the voice setting from the server, checks the matching radio button, and only then starts
 * listening for changes; from then on every change is sent straight back to the server, which
 * confirms with a toast.
 */
package com.zalratia.parking.activity.mine;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.FaceVoiceBean;
import com.zalratia.parking.entity.SignBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.lidroid.xutils.view.annotation.ViewInject;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音播报: turns the server's voice setting on or off.
 */
public class SelectVoiceAct extends BaseActivity {

	@ViewInject(R.id.rg_voice)
	private RadioGroup voiceGroup;
	@ViewInject(R.id.rb_voice_on)
	private RadioButton voiceOnRadio;
	@ViewInject(R.id.rb_voice_off)
	private RadioButton voiceOffRadio;

	@Override
	public void initView() {
		setContentView(R.layout.act_selectvoice);
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		setTitleText("语音播报");
		loadVoiceStatus();
	}

	private void loadVoiceStatus() {
		SignBean bean = new SignBean();
		bean.setSign_id(SpUserUtil.getSignId(this));
		RequestManager.getUserEngine().requestVoiceStatus(bean, new CallBack() {
			@Override
			public void onSuccess(String result) {
				try {
					// Reads object.voice_status; if that path is missing, a JSONException leaves
					// both buttons unchecked, though the listener below is still attached.
					String status = new JSONObject(result).getJSONObject("object").getString("voice_status");
					// "0" is off, anything else on, as MainPresenter reads it.
					if ("0".equals(status)) {
						voiceOffRadio.setChecked(true);
					} else {
						voiceOnRadio.setChecked(true);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Attached after the first check, so showing the setting sends nothing.
				voiceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// Any checked id other than the on button sends 0.
						updateVoiceStatus(checkedId == R.id.rb_voice_on ? 1 : 0);
					}
				});
			}

			@Override
			public void onError(String msg) {
				MyToastUtils.showShortToast(SelectVoiceAct.this, msg);
			}

			@Override
			public void onEmpty(String msg) {
			}
		});
	}

	private void updateVoiceStatus(int value) {
		FaceVoiceBean bean = new FaceVoiceBean();
		bean.setSign_id(SpUserUtil.getSignId(this));
		// 1 turns the voice on and 0 off, the same values the load reads.
		bean.setVoice_status(value);
		// Every voice change also sends face status 0 in the same request.
		bean.setFace_status(0);
		RequestManager.getUserEngine().updateFaceVoiceOnOff(bean, new CallBack() {
			@Override
			public void onSuccess(String result) {
				// Shown on each successful change; if the request fails, the button stays as the
				// user picked it.
				MyToastUtils.showShortToast(SelectVoiceAct.this, "设置成功");
			}

			@Override
			public void onError(String msg) {
				MyToastUtils.showShortToast(SelectVoiceAct.this, msg);
			}

			@Override
			public void onEmpty(String msg) {
			}
		});
	}
}
