/*
 * Groups one device entity with three weight-model values in a single object. Each field is public
 * and also has a getter, and the setters return this so a bundle can be built with chained calls.
 */
package cn.galvilio.base;

import app.model.WeightCenterData;
import app.model.WeightData;
import app.model.WeightHistoryData;

import cn.galvilio.center.device.entity.ICAFDevice;

public class DeviceBundle {
    public WeightCenterData spec;
    public WeightData status;
    /**
     * config has no chained setter, so it is assigned through the public field.
     */
    public WeightHistoryData config;
    public ICAFDevice device;

    public WeightData getStatus() {
        return status;
    }

    public WeightCenterData getSpec() {
        return spec;
    }

    public ICAFDevice getDevice() {
        return device;
    }

    public WeightHistoryData getConfig() {
        return config;
    }

    public DeviceBundle setStatus(WeightData status) {
        this.status = status;
        return this;
    }

    public DeviceBundle setSpec(WeightCenterData spec) {
        this.spec = spec;
        return this;
    }

    public DeviceBundle setDevice(ICAFDevice device) {
        this.device = device;
        return this;
    }
}
