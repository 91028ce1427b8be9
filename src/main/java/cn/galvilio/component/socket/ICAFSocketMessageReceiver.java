/*
 * Logs the text carried in the PAGE_TRANSPORT_MESSAGE extra of each broadcast it receives, the
 * same key under which the socket service rebroadcasts every server message.
 */
package cn.galvilio.component.socket;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log.LogManager;

public class ICAFSocketMessageReceiver extends BroadcastReceiver {
    public final String logClassName = "ICAFSocketMessageReceiver";
    public final String logTag = "SOCKET";
    @Override
    public void onReceive(Context context, Intent intent){
        String message = intent.getStringExtra("PAGE_TRANSPORT_MESSAGE");
        LogManager.verbose(logTag, logClassName, "onReceive message:"+message);
    }
}
