/*
 * Detects device shakes from accelerometer readings and reports them through
 * OnShakeListenerCallBack.onShake. The constructor registers straight away, so setOnShakeListener
 * should follow before any shake can be reported, and unregister stops updates. A reading is
 * compared with the previous one only when at least MIN_INTERVAL ms have passed; readings that
 * arrive sooner are dropped.
 */
package com.example.qiyu.comp_cardswipe.dao;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeListener implements SensorEventListener {
    //速度的阈值，越大越难摇动
    private static final int SHAKE_THRESHOLD = 3000;
    //两次检测的时间间隔
    private static final int MIN_INTERVAL = 150;
    private SensorManager sensorManager;
    private Sensor sensor;
    // 上次的传感器数值
    private float lastX;
    private float lastY;
    private float lastZ;
    // 上次检测时间
    private long lastTime;
    private OnShakeListenerCallBack shakeCallBack;
    private Context context;

    // 当 ShakeListener 被创建时就会立即注册
    public ShakeListener(Context context) {
        this.context = context;
        register();
    }

    public void register() {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }

        // Registration is skipped when there is no sensor service or no accelerometer, and then no
        // readings ever arrive.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void unregister() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        // lastTime starts at 0, so the first reading always passes this check.
        long timeInterval = currentTime - lastTime;
        if (timeInterval < MIN_INTERVAL) {
            return;
        }
        lastTime = currentTime;
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];
        float deltaX = x - lastX;
        float deltaY = y - lastY;
        float deltaZ = z - lastZ;
        lastX = x;
        lastY = y;
        lastZ = z;
        // Speed is the length of the change vector divided by the elapsed milliseconds, then
        // multiplied by 10000. A change of (3,4,0) over 150 ms gives 5/150*10000 ≈ 333, which does
        // not fire. A change of length 45 over 150 ms gives exactly 3000, which does.
        double speed = Math.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ)
                / timeInterval * 10000;
        if (speed >= SHAKE_THRESHOLD) {
            shakeCallBack.onShake();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void setOnShakeListener(OnShakeListenerCallBack listener) {
        shakeCallBack = listener;
    }

    public interface OnShakeListenerCallBack {
        void onShake();
    }

}
