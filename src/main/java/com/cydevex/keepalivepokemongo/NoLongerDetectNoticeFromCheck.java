/*
 * Shows the noLongerDetect string as a short hint through the service. DetectionCheckTask posts it
 * to the worker handler after removing the lock view.
 */
package com.cydevex.keepalivepokemongo;

import android.widget.Toast;

class NoLongerDetectNoticeFromCheck implements Runnable {
  final DetectionCheckTask parentTask;

  NoLongerDetectNoticeFromCheck(DetectionCheckTask parentTask) {
    this.parentTask = parentTask;
  }

  @Override
  public void run() {
    this.parentTask.service.showHint(this.parentTask.service.getString(R.string.noLongerDetect), Toast.LENGTH_SHORT);
  }
}
