package app.api;

import cn.galvilio.center.weight.request.ICAFNetworkWeightIncrementsRequest;

import app.event.EventBus;
import app.weight.WeightCenter;

/**
 * Sends weight requests; each method takes the prefix that starts its event key.
 */
public class WeightRequestSender {
    public volatile static WeightRequestSender instance = null;

    public static WeightRequestSender getInstance() {
        if (instance == null) {
            synchronized (WeightRequestSender.class) {
                if (instance == null) {
                    instance = new WeightRequestSender();
                }
            }
        }
        return instance;
    }

    /**
     * Asks the server for everything changed since syncTime (seconds, 0 for all).
     */
    public void sendWeightIncrements(int syncTime, String prefix) {
        ICAFNetworkWeightIncrementsRequest request = new ICAFNetworkWeightIncrementsRequest(syncTime);
        EventBus.getInstance().post(prefix + ICAFNetworkWeightIncrementsRequest.class.getName(), request);
    }

    public String toResponseName(String name) {
        String RequestResponse = name.replaceAll("request", "response").replaceAll("Request", "Response");
        return WeightCenter.class.getSimpleName() + "_" + RequestResponse;
    }
}
