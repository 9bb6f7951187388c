package com.cydevex.keepalivepokemongo;

import android.view.View;

/**
 * This is the onClick listener for the OK button in the WriteOverAppsPermission activity
 * that closes the activity.
 */
class FinishPermissionClickListener implements View.OnClickListener {
  /**
   * Closes WriteOverAppsPermission when OK is pressed.
   */
  final WriteOverAppsPermission activity;

  FinishPermissionClickListener(WriteOverAppsPermission activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    this.activity.finish();//closes activity
  }
}
