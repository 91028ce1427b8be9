package cn.galvilio.component;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.galvilio.center.bluetooth.response.ICAFBluetoothStateResponse;

import app.event.EventBus;

/**
 * Tells the pages when Bluetooth has been switched on or off.
 */
public class ICBlueStateBroadcastReceiver extends BroadcastReceiver {

    /**
     * The turning states in between are not passed on.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!BluetoothAdapter.ACTION_STATE_CHANGED.equals(intent.getAction())) {
            return;
        }
        int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
        if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
            EventBus.getInstance().post(ICAFBluetoothStateResponse.class.getName(), new ICAFBluetoothStateResponse());
        }
    }
}
