/*
 * Callback interface with one method each for lock and unlock events.
 */
package com.cydevex.keepalivepokemongo;

public interface LockStateListener {
    void onLock();
    void onUnlock();
}
