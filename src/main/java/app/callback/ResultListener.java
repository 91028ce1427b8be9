/*
 * Callback that receives a single BleWorker Payload as its result.
 */
package app.callback;

import app.ble.BleWorker.Payload;

public interface ResultListener {
    void onResult(Payload result);
}
