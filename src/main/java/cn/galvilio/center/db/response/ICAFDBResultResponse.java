package cn.galvilio.center.db.response;

import java.io.Serializable;

/**
 * Base of the results the database executor fills; the executor puts the rows it read into the
 * list field whose element type is the queried entity.
 */
public class ICAFDBResultResponse implements Serializable {
    /**
     * Rows written or deleted.
     */
    public int count;
}
