package cn.galvilio.center.db.request;

/**
 * What the database executor does with a request.
 */
public enum ICAFDBMethod {
    QUERY,
    FUZZY_QUERY,
    INSERT,
    UPDATE,
    DELETE,
    DELETE_LIST_BY_DATA_ID
}
