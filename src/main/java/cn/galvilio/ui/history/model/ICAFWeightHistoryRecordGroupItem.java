package cn.galvilio.ui.history.model;

import java.util.List;

/**
 * The rows of a weight history list that share one date.
 */
public class ICAFWeightHistoryRecordGroupItem {

    public String date;

    public List<ICAFWeightHistoryRecordItem> items;
}
