package com.vk.utils.a

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * Turns the device's rotation-vector sensor into angles, in degrees: rotation (azimuth, roll) and
 * tilt (pitch, roll), for views that follow how the phone is held.
 */
class RotationSensorEventProvider(context: Context, private val listener: RotationSensorEventProvider1) : SensorEventListener {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val matrix = FloatArray(9)
    private val angles = FloatArray(3)

    fun start() {
        sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR)?.let {
            sensorManager.registerListener(this, it, SensorManager.SENSOR_DELAY_GAME)
        }
    }

    fun stop() = sensorManager.unregisterListener(this)

    override fun onSensorChanged(event: SensorEvent) {
        SensorManager.getRotationMatrixFromVector(matrix, event.values)
        SensorManager.getOrientation(matrix, angles)
        val (azimuth, pitch, roll) = angles.map { Math.toDegrees(it.toDouble()).toFloat() }
        listener.onRotationChanged(azimuth, roll)
        listener.onTiltChanged(pitch, roll)
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}
}
