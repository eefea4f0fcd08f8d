/*
 * Foreground-change notifications plus stop and reset hooks for a detector.
 */
package com.zennolix.detector;

public interface DetectorCallback {
    void stop();

    void onForegroundChanged(String topPackage, String className);

    void reset();
}
