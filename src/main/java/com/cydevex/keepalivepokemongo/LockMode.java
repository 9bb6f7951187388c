package com.cydevex.keepalivepokemongo;

/**
 * Defines lock screen mode options
 */
public enum LockMode {
  /**
   * Read from unlockMethod in LockModeSetupTask to choose the lock view.
   */
  TRIPLE_TAP,
  PATTERN,
  NOTIFICATION_BAR
}
