/*
 * Shows a photo of where the car is parked together with a compass that turns with the phone's
 * heading. initData loads the photo from the intent's path and gets the accelerometer and
 * magnetometer. The shared listener is registered in onResume and removed in onPause. Each sensor
 * event stores the newest reading, recomputes the heading and animates the compass layout from its
 * last angle. Tapping the photo opens it in the image pager.
 */
package com.zalratia.parking.activity.park;

import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zalratia.parking.R;
import com.zalratia.parking.base.BaseActivity;
import com.zalratia.parking.https.IParkingUrl;
import com.lidroid.xutils.util.LogUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.tandong.sa.zUImageLoader.core.DisplayImageOptions;
import com.tandong.sa.zUImageLoader.core.ImageLoader;

import java.util.ArrayList;

public class ReverseFindCarAct extends BaseActivity {
    /**
     * Intent extra holding the photo's path, which is appended to IParkingUrl.getFileUrlPrefix.
     */
    public static final String EXTRA_PARK_IMAGE_URL = "park_image_url";
    @ViewInject(R.id.compass)
    private LinearLayout compassLayout;
    @ViewInject(R.id.ivPark)
    private ImageView parkImage;
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private Sensor magnetometer;
    private MySensorEventListener sensorListener;
    private ArrayList<String> imageUrls = new ArrayList<>();
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showStubImage(R.mipmap.load_image)
            .showImageForEmptyUri(R.mipmap.load_image).showImageOnFail(R.mipmap.load_image).cacheInMemory(true)
            .cacheOnDisc(true).build();
    /**
     * Latest reading of each sensor; each event replaces one of them and reuses the other, while
     * rotationMatrix and values are scratch buffers refilled on every event.
     */
    float[] accelerometerValues = new float[3];
    float[] magnetometerValues = new float[3];
    float[] rotationMatrix = new float[9];
    float[] values = new float[3];

    /**
     * Angle the compass was last animated to, in degrees. It is never wrapped, so it can drift
     * past ±360 as the compass follows the shorter turn.
     */
    private float lastAngle = 0.0f;
    @Override
    public void initView() {
        setContentView(R.layout.act_reversefindcar);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitleText("导航");
        setRightButton("扫一扫", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(ScanQrcodeAct.class);
            }
        });
        // Puts the scan icon above the small "扫一扫" label on the title bar's right button.
        rightText.setPadding(0, 10, 0, 0);
        rightText.setTextSize(10);
        rightText.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.mipmap.sao), null, null);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        sensorListener = new MySensorEventListener();

        // 初始化图片
        imageUrls.add(IParkingUrl.getFileUrlPrefix + getIntent().getStringExtra(EXTRA_PARK_IMAGE_URL));
        ImageLoader.getInstance().displayImage(imageUrls.get(0), parkImage, displayOptions);
    }

    @OnClick(R.id.ivPark)
    private void onImageClick(View v) {
        openImagePager(0, imageUrls);
    }

    /**
     * 打开图片查看器
     */
    protected void openImagePager(int index, ArrayList<String> imageUrls) {
        // The pager receives the URL list and the index to show first.
        Intent intent = new Intent(this, ImagePagerActivity.class);
        intent.putExtra("image_urls", imageUrls);
        intent.putExtra("image_index", index);
        startActivity(intent);
    }

    private class MySensorEventListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Cloned because the framework may reuse the event's values array after this call
                // returns.
                accelerometerValues = event.values.clone();
            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                magnetometerValues = event.values.clone();
            }
            SensorManager.getRotationMatrix(rotationMatrix, null, accelerometerValues, magnetometerValues);
            // values[0] is the azimuth in radians, in the range -π to π.
            SensorManager.getOrientation(rotationMatrix, values);


            float currentAngle = (float) Math.toDegrees(values[0]);

            // Rotating by the negative heading keeps the compass pointing north. With a heading of
            // 90°, the layout turns to -90° (or that same direction a full turn away) around its centre,
            // taking the shorter way from the previous angle.
            float targetAngle = -currentAngle;
            // Example: lastAngle 170 and heading 175 give a target of -175; the difference -345 is
            // below -180, so the target becomes 185 and the compass turns 15° instead of 345°.
            while (targetAngle - lastAngle > 180f) {
                targetAngle -= 360f;
            }
            while (targetAngle - lastAngle < -180f) {
                targetAngle += 360f;
            }
            // Pivots around the layout's centre over 200 ms; every event starts a new animation
            // from lastAngle.
            RotateAnimation rotateAnimation = new RotateAnimation(lastAngle, targetAngle, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setDuration(200);
            compassLayout.startAnimation(rotateAnimation);
            lastAngle = targetAngle;
            LogUtils.i("度数"+lastAngle);
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // With SENSOR_DELAY_FASTEST, each event from either sensor recomputes the heading and
        // starts an animation.
        sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_FASTEST);
        sensorManager.registerListener(sensorListener, magnetometer, SensorManager.SENSOR_DELAY_FASTEST);
        LogUtils.i("注册成功");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the listener in onPause stops sensor events and compass animations while the
        // screen is not in front.
        sensorManager.unregisterListener(sensorListener);
        LogUtils.i("反注册成功");
    }

}
