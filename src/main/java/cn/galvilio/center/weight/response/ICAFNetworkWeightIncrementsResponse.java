/*
 * Result of the incremental sync call, adding its payload to the inherited common response fields.
 * For each data kind (weights, skips, heights, rulers, reports) it has a list of records and a
 * matching *_delete_list of ICAFDeleteDataInfo. It also carries device bindings, a device list and
 * a new sync timestamp. Every list field stays null until its setter is called, so callers get
 * null, not an empty list, for a kind that was never filled. The class holds no logic beyond
 * accessors and toString.
 */
package cn.galvilio.center.weight.response;

import cn.galvilio.center.device.entity.ICAFBindInfo;
import cn.galvilio.center.device.entity.ICAFDevice;
import cn.galvilio.center.height.entity.ICAFHeight;
import cn.galvilio.center.network.ICAFCenterNetworkResponse;
import cn.galvilio.center.scale_kitchen.entity.ICAFNutritionRecord;
import cn.galvilio.center.skip.entity.ICAFSkip;
import cn.galvilio.center.user.entity.ICAFDeleteDataInfo;
import cn.galvilio.center.weight.entity.ICAFWeight;

import java.util.List;

public class ICAFNetworkWeightIncrementsResponse extends ICAFCenterNetworkResponse {
    /**
     * Bindings are typed ICAFBindInfo, separate from the ICAFDevice entries in devices.
     */
    private List<ICAFBindInfo> bind_device;

    private List<ICAFDevice> devices;// 设备列表

    private List<ICAFWeight> weights;

    private List<ICAFSkip> skips;

    private List<ICAFHeight> heights;

    /**
     * Ruler records reuse the ICAFHeight type, so heights and rulers can only be told apart by
     * which list holds them.
     */
    private List<ICAFHeight> rulers;

    /**
     * Reports are typed ICAFNutritionRecord, not a weight or height entity.
     */
    private List<ICAFNutritionRecord> reports;

    /**
     * Deletions are sent apart from the record lists. Code applying a sync needs both the record
     * list and the delete list of a kind to update local data fully.
     */
    private List<ICAFDeleteDataInfo> weight_delete_list;

    private List<ICAFDeleteDataInfo> skip_delete_list;

    private List<ICAFDeleteDataInfo> height_delete_list;

    private List<ICAFDeleteDataInfo> ruler_delete_list;

    /**
     * report_delete_list pairs with reports; each *_delete_list pairs with the record list of the
     * same prefix.
     */
    private List<ICAFDeleteDataInfo> report_delete_list;
    // 最新的同步时间戳
    private int sync_time;

    public List<ICAFBindInfo> getBind_device() {
        return bind_device;
    }

    public List<ICAFDevice> getDevices() {
        return devices;
    }

    public List<ICAFDeleteDataInfo> getHeight_delete_list() {
        return height_delete_list;
    }

    public List<ICAFHeight> getHeights() {
        return heights;
    }

    public List<ICAFDeleteDataInfo> getReport_delete_list() {
        return report_delete_list;
    }

    public List<ICAFNutritionRecord> getReports() {
        return reports;
    }

    public List<ICAFDeleteDataInfo> getRuler_delete_list() {
        return ruler_delete_list;
    }

    public List<ICAFHeight> getRulers() {
        return rulers;
    }

    public List<ICAFDeleteDataInfo> getSkip_delete_list() {
        return skip_delete_list;
    }

    public List<ICAFSkip> getSkips() {
        return skips;
    }

    /**
     * Returned as an int, while the request's sync_time is a long; assigning this value there
     * widens it unchanged.
     */
    public int getSync_time() {
        return sync_time;
    }

    public List<ICAFDeleteDataInfo> getWeight_delete_list() {
        return weight_delete_list;
    }

    public List<ICAFWeight> getWeights() {
        return weights;
    }

    public void setBind_device(List<ICAFBindInfo> bind_device) {
        this.bind_device = bind_device;
    }

    public void setDevices(List<ICAFDevice> devices) {
        this.devices = devices;
    }

    public void setHeight_delete_list(List<ICAFDeleteDataInfo> height_delete_list) {
        this.height_delete_list = height_delete_list;
    }

    public void setHeights(List<ICAFHeight> heights) {
        this.heights = heights;
    }

    public void setReport_delete_list(List<ICAFDeleteDataInfo> report_delete_list) {
        this.report_delete_list = report_delete_list;
    }

    public void setReports(List<ICAFNutritionRecord> reports) {
        this.reports = reports;
    }

    public void setRuler_delete_list(List<ICAFDeleteDataInfo> ruler_delete_list) {
        this.ruler_delete_list = ruler_delete_list;
    }

    public void setRulers(List<ICAFHeight> rulers) {
        this.rulers = rulers;
    }

    public void setSkip_delete_list(List<ICAFDeleteDataInfo> skip_delete_list) {
        this.skip_delete_list = skip_delete_list;
    }

    public void setSkips(List<ICAFSkip> skips) {
        this.skips = skips;
    }

    /**
     * Takes an int, so a timestamp wider than 32 bits cannot be stored through this setter.
     */
    public void setSync_time(int sync_time) {
        this.sync_time = sync_time;
    }

    public void setWeight_delete_list(List<ICAFDeleteDataInfo> weight_delete_list) {
        this.weight_delete_list = weight_delete_list;
    }

    public void setWeights(List<ICAFWeight> weights) {
        this.weights = weights;
    }

    @Override
    public String toString() {
        // Each list is joined through its own toString, and a null list prints as "null". Output
        // length grows with the number of records, so a large sync produces a long string.
        return "ICAFNetworkWeightIncrementsResponse{" +
                "bind_device=" + bind_device +
                ", devices=" + devices +
                ", weights=" + weights +
                ", skips=" + skips +
                ", heights=" + heights +
                ", rulers=" + rulers +
                ", reports=" + reports +
                ", weight_delete_list=" + weight_delete_list +
                ", skip_delete_list=" + skip_delete_list +
                ", height_delete_list=" + height_delete_list +
                ", ruler_delete_list=" + ruler_delete_list +
                ", report_delete_list=" + report_delete_list +
                ", sync_time=" + sync_time +
                '}';
    }
}
