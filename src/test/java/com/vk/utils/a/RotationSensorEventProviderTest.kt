package com.vk.utils.a

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowSensor
import org.robolectric.shadows.SensorEventBuilder
import kotlin.math.roundToInt

@RunWith(RobolectricTestRunner::class)
class RotationSensorEventProviderTest {
    @Test
    fun rotationVectorBecomesAngles() {
        val ctx = RuntimeEnvironment.getApplication()
        val sensors = shadowOf(ctx.getSystemService(Context.SENSOR_SERVICE) as SensorManager)
        val sensor = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR)
        sensors.addSensor(sensor)
        val heard = ArrayList<String>()
        RotationSensorEventProvider(ctx, object : RotationSensorEventProvider1 {
            override fun onRotationChanged(f: Float, f2: Float) { heard.add("rotation ${f.roundToInt()} ${f2.roundToInt()}") }
            override fun onTiltChanged(f: Float, f2: Float) { heard.add("tilt ${f.roundToInt()} ${f2.roundToInt()}") }
        }).start()
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor).setValues(floatArrayOf(0f, 0f, 0.70710677f, 0.70710677f)).build())
        assertEquals(listOf("rotation -90 0", "tilt 0 0"), heard)
    }
}
