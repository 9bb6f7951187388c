/*
 * Runnable that DetectionCallback.onUnlock posts after the pending-unlock teardown; it shows the
 * noLongerDetect string as a short hint through showHint.
 */
package com.cydevex.keepalivepokemongo;

import android.widget.Toast;

class DetectionLostNoticeTwo implements Runnable {
    final DetectionCallback detector;

    DetectionLostNoticeTwo(DetectionCallback theDetector) {
        detector = theDetector;
    }

    public void run() {
        detector.service.showHint(detector.service.getString(R.string.noLongerDetect), Toast.LENGTH_SHORT);
    }
}
