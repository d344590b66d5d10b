/*
 * Runs the system settings screen: cache size, app version, the voice-broadcast switch and links
 * to feedback, voice selection, the about page and customer service. On setup it starts a worker
 * thread that measures the cache and posts the formatted size to the handler with what 0. Clearing
 * the cache posts a formatted zero with what 1, and the handler writes either value into the data
 * row on the main thread. The voice toggle is loaded from the server through loadVoiceStatus, and
 * each change is sent back through updateVoiceStatus. The version row is debounced by
 * lastClickTime, and the call row opens a confirm dialog that asks for the CALL_PHONE permission
 * when it is missing.
 */
package com.zalratia.parking.activity.mine;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;

import com.zalratia.parking.R;
import com.zalratia.parking.activity.WebViewAct;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.entity.FaceVoiceBean;
import com.zalratia.parking.entity.SignBean;
import com.zalratia.parking.https.CallBack;
import com.zalratia.parking.https.engine.RequestManager;
import com.zalratia.parking.utils.DataCleanManager;
import com.zalratia.parking.utils.GeneralUtils;
import com.zalratia.parking.utils.MyToastUtils;
import com.zalratia.parking.utils.ParkingUtils;
import com.zalratia.parking.utils.SpUserUtil;
import com.zalratia.parking.view.CommonView;
import com.zalratia.parking.widget.GlobalDialog;
import com.zalratia.parking.widget.ToggleButton;
import com.zalratia.parking.https.IParkingUrl;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统设置
 */
public class SystemSettingsAct extends BaseActivity {
    @ViewInject(R.id.cvData) CommonView dataView;
    @ViewInject(R.id.view_bb) private CommonView versionView;
    @ViewInject(R.id.view_voice) private CommonView voiceView;
    @ViewInject(R.id.tb_voice) ToggleButton voiceToggle;

    /**
     * Holds the time of the last accepted version-row click. Starting at 0 lets the first click
     * always pass, since currentTs - 0 is far above 2000.
     */
    private long lastClickTime = 0;
    private static final long CLICK_INTERVAL_MS = 2000;

    @Override
    public void initView() {
        setContentView(R.layout.act_systemsetting);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("系统设置");
        // The measured size arrives later through handler as a message with what 0.
        cacheSizeThread.start();
        versionView.setDesText("快泊版本"+ ParkingUtils.getAppVersion(this));
        //初始化  设置按钮 的值
        //是否开启语音播报
        loadVoiceStatus();
        // Maps the toggle to the server value: on sends voice_status 1, off sends 0.
        voiceToggle.setOnToggleChanged(new ToggleButton.OnToggleChanged() {
            @Override
            public void onCheckedChanged(boolean on) {
                if (on){
                    updateVoiceStatus(1);
                }else{
                    updateVoiceStatus(0);
                }
            }
        });

    }
    @OnClick({R.id.view_voice,R.id.view_fk,R.id.view_kf,R.id.view_gy,R.id.view_bb,R.id.cvData})
    public void onClick(View view){

        switch (view.getId()){
          // Skips opening SelectVoiceAct when ParkingUtils.isFastDoubleClick reports a repeated
          // tap.
          case R.id.view_voice: if(!ParkingUtils.isFastDoubleClick()){
            openActivity(SelectVoiceAct.class);
              }
            break;
          case R.id.view_fk:
              startActivity(new Intent(this,FeedBackAct.class));
            break;
          case R.id.view_kf:
              GlobalDialog subDialog = new GlobalDialog(this).build();
              subDialog.setNoticeStyle();
              subDialog.setContent("您确定要拨打:"+"021-55500100");
              subDialog.setCancelButton(null,null);
              subDialog.setClickListener(new GlobalDialog.DialogClickListener() {
                  @Override
                  public void onConfirm() {
                      Intent intent =new Intent(Intent.ACTION_CALL);
                      Uri data = Uri.parse("tel:" + "021-55500100");
                      intent.setData(data);

                      // ACTION_CALL needs CALL_PHONE at runtime. If it is not granted, the
                      // permission is requested with request code 1 and the call intent is not
                      // started on this tap.
                      if (ActivityCompat.checkSelfPermission(SystemSettingsAct.this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                          startActivity(intent);
                      } else {
                          ActivityCompat.requestPermissions(SystemSettingsAct.this, new String[]{Manifest.permission.CALL_PHONE}, 1);
                      }

                  }
              });
              subDialog.show();
            break;
          case R.id.view_gy:
              Bundle bundle=new Bundle();
              // WebViewAct reads the page address and a type code from these bundle keys.
              bundle.putString("web_url",IParkingUrl.aboutPageUrl);
              bundle.putInt("web_type",7);
              openActivity(WebViewAct.class,bundle);
            break;
          case R.id.view_bb:
              // 防抖动
              long currentTs = System.currentTimeMillis();
              // Worked example: with taps at 1000 ms and 2500 ms, the gap is 1500, which is under
              // 2000, so the second tap is ignored. A tap at 3000 ms passes and becomes the new
              // reference point.
              if(currentTs - lastClickTime >= CLICK_INTERVAL_MS){
                  lastClickTime = currentTs;
                  GeneralUtils.getInstance().toVersion(this,1);
              }

            break;
          case R.id.cvData:
              DataCleanManager.clearAllCacheFile(this);
              // After clearing, the row shows a formatted zero rather than re-measuring. what 1
              // makes the handler also show the completion toast.
              String tips = Formatter.formatFileSize(this, 0);
              Message message = handler.obtainMessage();
              message.what = 1;
              message.obj = tips;
              handler.sendMessage(message);
              break;
        }
    }
    //第一步：定义方法获得包下文件总大小
    private Thread cacheSizeThread = new Thread(new Runnable() {
        @Override
        public void run() {
            // Measuring runs on the worker thread, and the result goes through handler because
            // only the main thread may update dataView.
            long size = DataCleanManager.getAllCacheFileSize(SystemSettingsAct.this);
            String tips = Formatter.formatFileSize(SystemSettingsAct.this, size);
            Message message = handler.obtainMessage();
            message.what = 0;
            message.obj = tips;
            handler.sendMessage(message);
        }
    });
    //第二步：显示缓存数据的大小
    Handler handler = new Handler(){
        // Both message kinds carry a formatted size string in obj, which is always written to the
        // row. Only what 1, sent after a clear, adds a toast.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dataView.setNotesText(msg.obj.toString());
            switch (msg.what) {
                case 0:
                    break;
                case 1:
                    MyToastUtils.showShortToast(getApplicationContext(),"清除完成");
                    break;
            }
        }
    };

    /**
     * 查询语音设置状态
     */
    private void loadVoiceStatus() {
        SignBean signBean = new SignBean();
        signBean.setSign_id(SpUserUtil.getSignId(this));
        RequestManager.getUserEngine().requestVoiceStatus(signBean, new CallBack() {
            @Override
            public void onSuccess(String result) {

                // Reads object.voice_status from the response. A value of "0" switches the toggle
                // off and any other value switches it on. A missing field or malformed JSON throws
                // JSONException, which is printed and leaves the toggle unchanged.
                try {
                    JSONObject obj=new JSONObject(result);
                    JSONObject jsonObj =obj.getJSONObject("object");
                    String value=jsonObj.getString("voice_status");
                    // TextUtils.equals compares null safely, so a null value counts as "not 0" and
                    // turns the toggle on.
                    if(TextUtils.equals(value,"0")){
                        voiceToggle.setIsSwitch(false);
                    }else{
                        voiceToggle.setIsSwitch(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(String error) {
                MyToastUtils.showLongToast(SystemSettingsAct.this, error);
            }

            @Override
            public void onEmpty(String empty) {
            }
        });
    }

    private void  updateVoiceStatus(int value){
        FaceVoiceBean faceVoiceBean = new FaceVoiceBean();
        faceVoiceBean.setSign_id(SpUserUtil.getSignId(this));
        // face_status is always sent as 0 alongside the chosen voice value.
        faceVoiceBean.setVoice_status(value);
        faceVoiceBean.setFace_status(0);
        RequestManager.getUserEngine().updateFaceVoiceOnOff(faceVoiceBean, new CallBack() {
            @Override
            public void onSuccess(String result) {

            }
            @Override
            public void onError(String error) {
                // Failures only show the server's error text, and the toggle keeps the state the
                // user set.
                MyToastUtils.showShortToast(SystemSettingsAct.this, error);
            }

            @Override
            public void onEmpty(String empty) {

            }
        });
    }
}
