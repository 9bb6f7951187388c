/*
 * Runnable that DetectionCallback.onLock posts; it shows the noLongerDetect string as a short hint
 * through the service's showHint.
 */
package com.cydevex.keepalivepokemongo;

import android.widget.Toast;

class DetectionLostNoticeOne implements Runnable {
    final DetectionCallback detector;

    DetectionLostNoticeOne(DetectionCallback theDetector) {
        detector = theDetector;
    }

    public void run() {
        detector.service.showHint(detector.service.getString(R.string.noLongerDetect), Toast.LENGTH_SHORT);
    }
}
