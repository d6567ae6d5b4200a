/*
 * Turns rotation-vector readings into a compass heading in degrees and forwards it only when it
 * moves more than 1 degree from the last reported value. start() registers for the default
 * rotation vector sensor at UI rate and stop() unregisters, so the two should be paired. The
 * listener may be set before or after start and is skipped while null.
 */
package com.galsatix.jctc.activity.surround;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 方向传感器监听：由旋转矢量传感器算出手机朝向（相对正北顺时针 0-360 度），
 * 变化超过 1 度时交给 OnOrientationListener。
 */
public class MyOrientationListener implements SensorEventListener {

    private SensorManager mSensorManager;
    private OnOrientationListener mOnOrientationListener;
    /**
     * Last heading that passed the threshold. It starts at 0, so the first reading is reported
     * unless it is within 1 degree of 0.
     */
    private float lastX;

    public MyOrientationListener(Context context) {
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * 开始监听
     */
    public void start() {
        Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR);
        mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
    }

    /**
     * 停止监听
     */
    public void stop() {
        mSensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] rotationMatrix = new float[9];
        float[] orientation = new float[3];
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        SensorManager.getOrientation(rotationMatrix, orientation);
        // 方位角 -180..180 转为 0..360
        float x = ((float) Math.toDegrees(orientation[0]) + 360) % 360;
        // The difference is not wrapped around 360, so a move from 359.5 to 0.2 counts as 359.3
        // and is reported.
        if (Math.abs(x - lastX) > 1.0) {
            if (mOnOrientationListener != null) {
                mOnOrientationListener.onOrientationChanged(x);
            }
            // Updated even when no listener is set, and only on a passing change, so slow drift
            // under 1 degree per event accumulates until it crosses the threshold.
            lastX = x;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    public void setOnOrientationListener(OnOrientationListener onOrientationListener) {
        mOnOrientationListener = onOrientationListener;
    }

    public interface OnOrientationListener {
        void onOrientationChanged(float x);
    }
}
