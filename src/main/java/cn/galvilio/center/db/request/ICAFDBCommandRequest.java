package cn.galvilio.center.db.request;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * Base of every database request. where maps an entity class name to its column conditions; the
 * entity fields a subclass declares carry the rows to write.
 */
public class ICAFDBCommandRequest implements Serializable {
    public String dbRequestName;
    public ICAFDBMethod dbMethod = ICAFDBMethod.QUERY;
    public String module;
    public HashMap<String, HashMap<String, String>> where;
    public String orderBy;
    /**
     * 0 means no limit.
     */
    public int limit;
    public List<String> listDataID;

    public String getPageNotificationName() {
        return "ICAFApiConfigRequestPrefix_" + getClass().getName();
    }

    public HashMap<String, HashMap<String, String>> getWhere() {
        return where;
    }

    public void setWhere(HashMap<String, HashMap<String, String>> where) {
        this.where = where;
    }

    public List<String> getListDataID() {
        return listDataID;
    }

    public void setListDataID(List<String> listDataID) {
        this.listDataID = listDataID;
    }

    /**
     * Sets where to one entity class with one condition map.
     */
    public final void whereOf(Class<?> entityClass, HashMap<String, String> conditions) {
        where = new HashMap<>();
        where.put(entityClass.getName(), conditions);
    }

    public static HashMap<String, String> conditions(String... keyValues) {
        HashMap<String, String> map = new HashMap<>();
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        return map;
    }
}
