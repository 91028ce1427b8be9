/*
 * Serves database requests that arrive on the event bus. register subscribes the shared instance,
 * and onEvent builds a result object named after the request class, runs execute, then posts the
 * result back, adding an error when execute threw. execute takes its tables either from the
 * request's where map or, through rowsOf, from the entity-typed fields the request class declares,
 * and asks DaoManager for each table's DAO. Query rows go back into the result through setRows,
 * which matches a table to a list field by element type, while write and delete counts add up in
 * result.count. entityClassOf is the shared test that links a field type to a stored entity.
 */
package app.db;

import cn.galvilio.center.db.request.ICAFDBCommandRequest;
import cn.galvilio.center.db.request.ICAFDBMethod;
import cn.galvilio.center.db.response.ICAFDBCommandResponse;
import cn.galvilio.center.db.response.ICAFDBResultResponse;
import cn.galvilio.libs.common.ICAFError;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import annotation.marker.EntityName;
import app.core.FileUtils;
import app.event.EventBus;
import app.event.EventListener;
import app.event.EventMessage;
import app.log.LogManager;
import dao.Dao;
import dao.DaoManager;

/**
 * Runs the database requests posted under ICAFDBCommandRequest's class name. The request's where
 * map names the tables (entity class names) and their column conditions; the entity fields the
 * request class declares carry the rows to write. The result is posted, wrapped in an
 * ICAFDBCommandResponse, under the response class name (Request -> Response), on the posting
 * thread.
 */
public class DBCommandCenter implements EventListener {
    public static volatile DBCommandCenter instance;
    public final String tag = "ICAFDBCommandCenter";

    /**
     * Double-checked locking; the volatile field lets threads that skip the synchronized block see
     * a fully built instance.
     */
    public static DBCommandCenter getInstance() {
        if (instance == null) {
            synchronized (DBCommandCenter.class) {
                if (instance == null) {
                    instance = new DBCommandCenter();
                }
            }
        }
        return instance;
    }

    /**
     * Until this is called, this instance receives no requests.
     */
    public void register() {
        EventBus.getInstance().subscribe(ICAFDBCommandRequest.class.getName(), this);
    }

    @Override
    public void onEvent(String eventName, EventMessage message) {
        // Data of any other type is ignored, and no response is posted.
        if (!(message.data instanceof ICAFDBCommandRequest)) {
            return;
        }
        ICAFDBCommandRequest request = (ICAFDBCommandRequest) message.data;
        // replaceAll swaps every occurrence in the full name, so pkg.request.FooRequest becomes
        // pkg.response.FooResponse; that one name picks both the result class and the event to
        // post.
        String responseName = request.getClass().getName().replaceAll("Request", "Response").replaceAll("request", "response");
        ICAFDBResultResponse result = newResult(responseName);
        ICAFError error = null;
        // Only RuntimeException is caught; the result is still posted, holding whatever execute
        // filled in before the throw.
        try {
            execute(request, result);
        } catch (RuntimeException e) {
            LogManager.error("DB", tag, "execute() " + request.dbRequestName + " failed: " + e);
            error = ICAFError.createWithError(e);
        }
        ICAFDBCommandResponse<ICAFDBResultResponse> response = new ICAFDBCommandResponse<>();
        response.setData(result);
        if (error == null) {
            EventBus.getInstance().post(responseName, response);
        } else {
            EventBus.getInstance().postError(responseName, response, error);
        }
    }

    /**
     * Falls back to a plain ICAFDBResultResponse when the class can't be loaded, isn't a result
     * type or fails to instantiate, so the result is never null; setRows finds no list fields in a
     * plain result.
     */
    public static ICAFDBResultResponse newResult(String responseName) {
        Class<?> cls = FileUtils.classForName(responseName);
        if (cls != null && ICAFDBResultResponse.class.isAssignableFrom(cls)) {
            try {
                return (ICAFDBResultResponse) cls.newInstance();
            } catch (ReflectiveOperationException e) {
                LogManager.error("DB", "ICAFDBCommandCenter", "newResult() " + responseName + ": " + e);
            }
        }
        return new ICAFDBResultResponse();
    }

    /**
     * Runs one request against the DAOs and fills result. A table whose DAO is not ready (the food
     * tables before food.db is copied) is skipped.
     */
    @SuppressWarnings("unchecked")
    public synchronized void execute(ICAFDBCommandRequest request, ICAFDBResultResponse result) {
        // The method is synchronized, so one request runs at a time on this instance.
        DaoManager daoManager = DaoManager.getInstance();
        // A limit of zero or below is passed to the DAO as null.
        Integer limit = request.limit > 0 ? request.limit : null;
        // A request with no method is run as a plain query.
        ICAFDBMethod method = request.dbMethod == null ? ICAFDBMethod.QUERY : request.dbMethod;
        switch (method) {
            case QUERY:
            case FUZZY_QUERY:
                for (Map.Entry<String, HashMap<String, String>> entry : wheres(request).entrySet()) {
                    Dao dao = daoManager.getDaoByClassName(entry.getKey());
                    if (dao == null) {
                        continue;
                    }
                    // QUERY calls dao.query and FUZZY_QUERY calls dao.queryPaged, both with the
                    // same conditions, order and limit.
                    List<?> rows = method == ICAFDBMethod.QUERY
                            ? dao.query(entry.getValue(), request.orderBy, limit)
                            : dao.queryPaged(entry.getValue(), request.orderBy, limit);
                    // A null from the DAO is stored as an empty list, so the table's result field
                    // is still set.
                    setRows(result, entry.getKey(), rows == null ? new ArrayList<>() : rows);
                }
                break;
            case INSERT:
            case UPDATE:
                // INSERT and UPDATE both go through insertOrUpdateList; count grows by the number
                // of rows handed over (3 in one table and 2 in another add 5), not by anything the
                // DAO returns.
                for (Map.Entry<String, List<Object>> entry : rowsOf(request).entrySet()) {
                    Dao dao = daoManager.getDaoByClassName(entry.getKey());
                    if (dao != null && entry.getValue().size() > 0) {
                        dao.insertOrUpdateList(entry.getValue());
                        result.count += entry.getValue().size();
                    }
                }
                break;
            case DELETE:
                // With no where map, every table named by the request's fields is deleted with an
                // empty condition map; count adds each delete's return.
                for (Map.Entry<String, HashMap<String, String>> entry : wheres(request).entrySet()) {
                    Dao dao = daoManager.getDaoByClassName(entry.getKey());
                    if (dao != null) {
                        result.count += dao.delete(entry.getValue());
                    }
                }
                break;
            case DELETE_LIST_BY_DATA_ID:
                // A null or empty id list deletes nothing and leaves count unchanged.
                if (request.listDataID == null || request.listDataID.isEmpty()) {
                    break;
                }
                // Tables come from rowsOf's keys, so fields left null still name a table here.
                for (String entityName : rowsOf(request).keySet()) {
                    Dao dao = daoManager.getDaoByClassName(entityName);
                    if (dao != null) {
                        // Negative returns are clamped to zero so they can't lower the count.
                        result.count += Math.max(0, dao.deleteByDataIds(request.listDataID));
                    }
                }
                break;
        }
    }

    /**
     * The tables to read or delete from: the where map, or every table the request's entity fields
     * name (all rows) when it has no where map.
     */
    public final Map<String, HashMap<String, String>> wheres(ICAFDBCommandRequest request) {
        // A where map that is empty but not null yields no tables; the entity-field fallback
        // applies only when where is null.
        Map<String, HashMap<String, String>> wheres = new LinkedHashMap<>();
        if (request.where != null) {
            wheres.putAll(request.where);
        } else {
            for (String entityName : rowsOf(request).keySet()) {
                wheres.put(entityName, new HashMap<>());
            }
        }
        return wheres;
    }

    /**
     * Entity class name -> rows, from the fields the request class declares (an entity or a list of
     * entities). A field left null still names its table, with no rows.
     */
    public final Map<String, List<Object>> rowsOf(ICAFDBCommandRequest request) {
        Map<String, List<Object>> rows = new LinkedHashMap<>();
        // Walks up from the concrete class and stops before ICAFDBCommandRequest, so only subclass
        // fields are read; the null test ends the walk if that class is never reached.
        for (Class<?> cls = request.getClass(); cls != ICAFDBCommandRequest.class && cls != null; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                Class<?> entityClass = entityClassOf(field.getGenericType());
                if (entityClass == null) {
                    continue;
                }
                // Two fields of the same entity type share one list.
                List<Object> list = rows.get(entityClass.getName());
                if (list == null) {
                    list = new ArrayList<>();
                    rows.put(entityClass.getName(), list);
                }
                field.setAccessible(true);
                Object value = FileUtils.getFieldValue(field, request);
                // Null list items are dropped; a single entity value adds one row.
                if (value instanceof List) {
                    for (Object item : (List<?>) value) {
                        if (item != null) {
                            list.add(item);
                        }
                    }
                } else if (value != null) {
                    list.add(value);
                }
            }
        }
        return rows;
    }

    /**
     * Puts rows into the result's list field whose element type is the entity class.
     */
    public final void setRows(ICAFDBResultResponse result, String entityName, List<?> rows) {
        // Same walk as rowsOf, so fields declared on ICAFDBResultResponse itself are never set.
        for (Class<?> cls = result.getClass(); cls != ICAFDBResultResponse.class && cls != null; cls = cls.getSuperclass()) {
            for (Field field : cls.getDeclaredFields()) {
                if (!List.class.isAssignableFrom(field.getType())) {
                    continue;
                }
                Class<?> entityClass = entityClassOf(field.getGenericType());
                if (entityClass != null && entityClass.getName().equals(entityName)) {
                    try {
                        field.setAccessible(true);
                        // The DAO's list is stored as it is, not copied.
                        field.set(result, rows);
                    } catch (IllegalAccessException e) {
                        LogManager.error("DB", tag, "setRows() " + field.getName() + ": " + e);
                    }
                    // Only the first matching field gets the rows, and the method also returns
                    // after a logged failure; with no match the rows are dropped.
                    return;
                }
            }
        }
    }

    /**
     * The entity class of a field type: the type itself or a list's element type, when it is a
     * stored entity (marked with EntityName).
     */
    public static Class<?> entityClassOf(Type type) {
        Type candidate = type;
        // For a parameterized List, the first type argument becomes the candidate: List<Food>
        // gives Food.
        if (type instanceof ParameterizedType && ((ParameterizedType) type).getRawType() instanceof Class
                && List.class.isAssignableFrom((Class<?>) ((ParameterizedType) type).getRawType())) {
            candidate = ((ParameterizedType) type).getActualTypeArguments()[0];
        }
        // A wildcard argument isn't a Class, so List<? extends Food> gives null, as does a raw
        // List, since List.class has no EntityName.
        if (candidate instanceof Class && ((Class<?>) candidate).getAnnotation(EntityName.class) != null) {
            return (Class<?>) candidate;
        }
        return null;
    }
}
