/*
 * Turns Android connectivity broadcasts into network-type codes posted on the EventBus as
 * "ICNetWorkChange". onReceive clears queued handler messages, then for an available link queues a
 * message delayed by one second. handleMessage maps that message to a code and reports it through
 * dispatchChange and reportNetworkChange. Loss of connectivity is reported at once, and several
 * changes within the delay collapse to the last one.
 */
package cn.galvilio.base.receiver;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import cn.galvilio.ui.utils.LogUtils;
import app.event.EventBus;

public class ICAFNetworkChangeReceiver extends BroadcastReceiver {
    /**
     * Built with the no-argument Handler constructor, so it uses the Looper of the thread that
     * creates the receiver, and delayed reports run on that thread.
     */
    @SuppressLint("HandlerLeak")
    public final Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Message codes map to reported codes as 0 to 3, 1 to 2 and 2 to 1, so a Wi-Fi
            // broadcast queues 1 and a second later posts 2; other codes are ignored.
            switch (msg.what) {
                case 0:         //Mobile
                    dispatchChange(ICAFNetworkChangeReceiver.this, 3);
                    break;
                case 1:         //Wifi
                    dispatchChange(ICAFNetworkChangeReceiver.this, 2);
                    break;
                case 2:         //None
                    dispatchChange(ICAFNetworkChangeReceiver.this, 1);
                    break;
            }
        }
    };

    public static void dispatchChange(ICAFNetworkChangeReceiver receiver, int netType) {
        receiver.reportNetworkChange(netType);
    }

    public final void reportNetworkChange(int netType) {
        LogUtils.logEntry("ICAFNetworkChangeReceiver", "onNetWorkChange " + netType);
        EventBus.getInstance().post("ICNetWorkChange", netType);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // A null NetworkInfo, meaning there is no active network, or an unavailable one takes
            // the else branch.
            if (networkInfo != null && networkInfo.isAvailable()) {
                // Drop pending notifications so only the latest change is reported
                handler.removeCallbacksAndMessages(null);
                switch (networkInfo.getType()) {
                    case ConnectivityManager.TYPE_MOBILE:
                        handler.sendEmptyMessageDelayed(0, 1000);
                        break;
                    case ConnectivityManager.TYPE_WIFI:
                        handler.sendEmptyMessageDelayed(1, 1000);
                        break;
                    // Type -1 queues message 2, which reports 1, the same code the else branch
                    // posts immediately.
                    case -1:
                        handler.sendEmptyMessageDelayed(2, 1000);
                        break;
                    // Other types queue nothing, and the clear above has already cancelled any
                    // pending report, so no event follows.
                    default:
                        break;
                }
            } else {
                // This is reported at once, with no delay. Delayed reports already queued are
                // cleared first.
                handler.removeCallbacksAndMessages(null);
                reportNetworkChange(1);
            }
        }
    }
}
