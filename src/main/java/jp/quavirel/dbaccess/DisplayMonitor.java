/*
 * Registers itself with the system display service at construction and keeps the manager until
 * stopListening unregisters it. Each added display triggers a recount, and the handler gets a
 * message with what 0 and arg1 1 only if more than one display is attached. hasMultipleDisplays
 * asks the same count question on demand.
 */
package jp.quavirel.dbaccess;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.DisplayManager.DisplayListener;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.Display;

/**
 * Monitors attached displays and notifies the handler when a display is added
 * while more than one display is attached.
 */

public class DisplayMonitor implements DisplayListener {

    private Context context = null;
    private Handler handler = null;
    private DisplayManager displayManager = null;
    
    public DisplayMonitor(Context context, Handler handler) 
    {
        this.context = context;
        this.handler = handler;
        
        displayManager = (DisplayManager) this.context.getSystemService(Context.DISPLAY_SERVICE);
        if (displayManager != null) {
            // A null Handler here makes the display callbacks run on the calling thread's looper.
            displayManager.registerDisplayListener(this, null);
        }
    }
    
    public void stopListening()
    {
        if ( null != displayManager) {
            displayManager.unregisterDisplayListener(this);
            // Nulling the manager lets stopListening run more than once and makes onDisplayAdded
            // ignore any later callback.
            displayManager = null;
        }
    }
    
    @TargetApi(17)
    public boolean hasMultipleDisplays() {
        boolean ret = false;

        // Below API 17 this returns false without touching the manager; from 17 up it reads
        // displayManager, which is null after stopListening.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                && (displayManager.getDisplays().length > 1)) {
            ret = true;
        }

        return ret;
    }

    @Override
    public void onDisplayAdded(int displayId) {
        Display[] displays = null;
        
        if( displayManager != null )
        {
            displays = displayManager.getDisplays();
            if (displays.length > 1) {
                if (handler != null) {
                    Message msg = Message.obtain(null, 0);
                    msg.arg1 = 1;
                    handler.sendMessage(msg);
                }
            }
        }
    }
    
    @Override
    public void onDisplayChanged(int displayId) {
        //do nothing
    }

    @Override
    public void onDisplayRemoved(int displayId) {
        //do nothing

    }

}
