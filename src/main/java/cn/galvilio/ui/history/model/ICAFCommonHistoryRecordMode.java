package cn.galvilio.ui.history.model;

/**
 * What a history list is doing: plain browsing or one of its selection modes.
 */
public enum ICAFCommonHistoryRecordMode {
    NORMAL,
    DELETE,
    EXPORT,
    CLAIM,
    COMPARE,
    USER_SELECT_COMPARE
}
