/*
 * Shows the noLongerDetect string as a short hint through the service. LockCheckTask posts it to
 * the worker handler after removing the lock view.
 */
package com.cydevex.keepalivepokemongo;

import android.widget.Toast;

class NoLongerDetectNoticeTask implements Runnable {
  final LockCheckTask parentTask;

  NoLongerDetectNoticeTask(LockCheckTask parentTask) {
    this.parentTask = parentTask;
  }

  @Override
  public void run() {
    this.parentTask.service.showHint(this.parentTask.service.getString(R.string.noLongerDetect), Toast.LENGTH_SHORT);
  }
}
