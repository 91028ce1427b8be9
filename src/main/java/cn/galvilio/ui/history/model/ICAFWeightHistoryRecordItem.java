package cn.galvilio.ui.history.model;

import cn.galvilio.center.weight.entity.ICAFWeight;

/**
 * One row of a weight history list: the record and its texts as shown.
 */
public class ICAFWeightHistoryRecordItem {

    public String time;

    public String weight;

    public String weightUnit;

    public String bodyFat;

    public ICAFWeight origin;
}
