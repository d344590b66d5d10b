package com.zalratia.parking.activity.park;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Passes the heading (values[0] of TYPE_ORIENTATION) to the listener when it moves more than 1
 * degree from the last heading passed on.
 */
public class MyOrientationListener implements SensorEventListener {
    private Context context;
    private SensorManager sensorManager;

    private Sensor sensor;

    private float lastAngle;

    private OnOrientationListener listener;

    public MyOrientationListener(Context context) {
        this.context = context;
    }

    public void start() {
        // 获得传感器管理器
        sensorManager = (SensorManager) context
                .getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            // 获得方向传感器
            sensor = sensorManager
                    .getDefaultSensor(Sensor.TYPE_ORIENTATION);
        }
        // 注册
        if (sensor != null) {
            // Registers only when both the manager and the sensor exist. Otherwise no callbacks
            // ever arrive.
            sensorManager.registerListener(this, sensor,
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
            float x = event.values[0];
            // Compares against the last reported heading: after 10.0 is reported, 10.6 is not and
            // 11.2 is. A step from 359.5 to 0.2 counts as 359.3 and is reported.
            if (Math.abs(x - lastAngle) > 1.0) {
                listener.onOrientationChanged(x);
                lastAngle = x;
            }
        }

    }

    public void setOnOrientationListener(OnOrientationListener listener) {
        this.listener = listener;
    }

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }
}
