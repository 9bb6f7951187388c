/*
 * Wraps a broadcast receiver for the close-system-dialogs intent and registers or unregisters it
 * on the given context. setListener must be called first because it creates the receiver; until
 * then register and unregister do nothing. The registered flag stops a second registration, and
 * unregister swallows the IllegalArgumentException Android throws for a receiver it does not hold.
 */
package com.cydevex.keepalivepokemongo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

public class CloseDialogsMonitor {
    private Context context;
    private IntentFilter filter;
    private CloseDialogsReceiver receiver;
    /**
     * True only between a successful register and the matching unregister.
     */
    private boolean registered = false;
    LockStateListener listener;

    public CloseDialogsMonitor(Context context){
        this.context = context;
        this.filter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
    }

    public void setListener(LockStateListener listener) {
        this.listener = listener;
        receiver = new CloseDialogsReceiver(this);
    }

    public void register(){
       if(receiver!=null) {
           if (!registered){
               context.registerReceiver(receiver, filter);
               registered = true;
           }
       }
    }
    public void unregister(){
        try {
            if (this.receiver != null) {
                if(registered){
                    context.unregisterReceiver(receiver);
                    registered = false;
                }
            }
        }
        catch (IllegalArgumentException e){
            e.printStackTrace();
        }
    }

}
