/*
 * Only declares the callbacks; the meaning and units of each float pair are set by whoever calls
 * them.
 */
package com.vk.utils.a;

/**
 * Receives rotation and tilt changes, each as a pair of floats.
 */
public interface RotationSensorListener {
    void onRotationChanged(float f, float f2);

    void onTiltChanged(float f, float f2);
}
