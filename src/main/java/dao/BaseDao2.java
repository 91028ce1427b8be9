/*
 * Maps one entity class onto one SQLite table through reflection on its declared fields. init
 * creates the table, adds any missing columns, and then links each real column to a field in
 * columnFields. Every read and write relies on that mapping: entityToMap and toContentValues turn
 * an entity into string column values, and cursorToList builds entities back from query rows.
 * Conditions come in as column-to-value maps and are turned into bound SQL by WhereClause. Batch
 * deletes and batch inserts or updates each run inside one transaction.
 */
package dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import annotation.marker.EntityName;
import annotation.marker.FieldAlias;
import annotation.marker.FieldFlag;
import annotation.marker.FieldIgnore;
import annotation.marker.FieldOption;

/**
 * init must run before any other method is used, because db, tableName and columnFields stay null
 * until then and most methods read them.
 */
public class BaseDao2<T> implements Dao<T> {

    public SQLiteDatabase db;
    public Class<T> entityClass;
    /**
     * Guards the one-time setup in init, so the table is created, upgraded and mapped only on the
     * first call for this instance.
     */
    public boolean initialized = false;
    public String tableName;
    /**
     * Keys are column names as the table reports them, and values are the fields already made
     * accessible. It holds only columns that match a field, so it drives both entityToMap and
     * cursorToList.
     */
    public HashMap<String, Field> columnFields; //列名对应的字段


    @Override
    public List<T> query(Map<String, String> conditionMap, String orderBy, Integer limit) {
        // With an offset of 0 and a null limit, queryInternal builds no LIMIT clause, so passing a
        // null limit returns every matching row.
        return queryInternal(conditionMap, orderBy, 0, limit);
    }

    @Override
    public int delete(Map<String, String> conditionMap) {
        // Returns 0 before any SQL runs, so an empty map never reaches db.delete without a WHERE
        // clause. Android deletes every row when the WHERE clause is empty.
        if (conditionMap == null || conditionMap.size() <= 0) {
            return 0;
        }

        WhereClause whereClause= new WhereClause(conditionMap);
        // Returns the number of rows that SQLite removed.
        return db.delete(tableName, whereClause.selection, whereClause.selectionArgs);
    }

    @Override
    public void insertOrUpdateList(List<T> list) {
        // canUpdate set to true makes each entity that carries a DATA_ID try an update first and
        // fall back to an insert.
        insertOrUpdateInside(list, true);
    }

    /**
     * 批量删除多个实体对象
     *
     * @param dataIdList :删除列表的DATAID
     * @return 删除的条数
     */
    @Override
    public int deleteByDataIds(List<String> dataIdList) {

        // Returns -1 for a null or empty list, not 0, so callers can tell bad input from a delete
        // that matched nothing.
        if (dataIdList == null || dataIdList.size() <= 0) {
            return -1;
        }

        Log.v("BaseBao", "deleteListEntityByDataID() list size" + dataIdList.size());
        List<WhereClause> whereClauseList = new ArrayList<>();
        for (String dataID : dataIdList) {

            // Blank ids are dropped, so they add no clause that would match rows with an empty
            // DATA_ID.
            if (TextUtils.isEmpty(dataID)) {
                continue;
            }
            Map<String, String> map = new HashMap<>();
            map.put("DATA_ID", dataID);
            WhereClause whereStructure = new WhereClause(map);
            whereClauseList.add(whereStructure);
        }

        // Also returns -1 when every id was blank.
        if (whereClauseList.size() <= 0) {
            return -1;
        }

        long startTime = System.currentTimeMillis();
        // 批量删除多条数据实现 即 采用事务实现批量删除

        int delCount = 0;

        // 1. 开启事务
        try {

            // All per-id deletes share one transaction. If any delete throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back the whole batch.
            db.beginTransaction();

            // 2.循环执行SQL语句删除每条数据
            for (WhereClause whereStructure : whereClauseList) {

                int count = db.delete(tableName, whereStructure.selection, whereStructure.selectionArgs);
                if (count > 0) {
                    // 一条条删除数据
                    delCount += count;
                }

            }
            // 3.执行事务
            db.setTransactionSuccessful();  // 设置事务的标志为True
        } finally {
            // 4.关闭事务
            db.endTransaction();
        }

        Log.v("BaseBao", "deleteListEntityByDataID() used time:" + (System.currentTimeMillis() - startTime) + " delete count:" + delCount);
        // For example, the ids a, blank and b give two deletes. If only a matches one row, the
        // result is 1.
        return delCount;
    }


    @Override
    public List<T> queryPaged(Map<String, String> conditionMap, String orderBy, Integer limit) {
        // Unlike query, this path uses the fuzzy WhereClause, so the column and keyword keys in
        // the map become a LIKE condition.
        return queryWithLimit(conditionMap, orderBy, 0, limit);
    }


    @Override
    public long update(T entity, Map<String, String> conditionMap) {
        // Both null checks return -1 before any SQL runs.
        if (entity == null) {
            Log.v("BaseBao", "Please enter a non-empty entity");
            return -1;
        }

        if (conditionMap == null || conditionMap.size() <= 0) {
            Log.v("BaseBao", "Please enter a non-empty map");
            return -1;
        }

        // Only mapped fields with a non-null, non-empty string value become columns. An update
        // therefore cannot set a column to null or to an empty string, and it leaves those columns
        // as they are.
        Map<String, String> contentMap = entityToMap(entity);
        ContentValues cv = toContentValues(contentMap);

        WhereClause whereStructure = new WhereClause(conditionMap);

        Log.v("BaseBao", "update() :" + whereStructure.selection + "  " + whereStructure.selectionArgs);
        // Returns the number of rows changed, widened to long.
        return db.update(tableName, cv, whereStructure.selection, whereStructure.selectionArgs);
    }

    @Override
    public int updateList(List<T> objList, Map<String, String> conditionMap) {
        return -1;
    }


    /**
     * 封装分页查询方法
     *
     * @param conditions :搜索条件（字段名和搜索值一一对应）
     * @param orderBy    :排序方式
     * @param offset     : 每页的取数据初始位置索引
     * @param limit      :每页最大条数
     * @return :返回搜索集合
     */
    public List<T> queryWithLimit(Map<String, String> conditions, String orderBy,
                                  Integer offset, Integer limit) {


        String limitStr = null;
        // The LIMIT clause is built only when both values are present. A null in either one
        // returns all matching rows.
        if (offset != null && limit != null) {
            // 可通过调整offset，limit参数可以实现不同分页查询功能。例如，
            // "100 , 20"表示：查询从101到120项的纪录；
            // "0 , 10"表示：查询从1到10项的纪录等等；

            limitStr = offset + " , " + limit;
        }

        // The true flag selects the fuzzy constructor, in which the keyword key is never compared
        // as a column.
        WhereClause whereStructure = new WhereClause(conditions, true);
        Cursor cursor = db.query(tableName, null, whereStructure.selection,
                whereStructure.selectionArgs, null, null, orderBy, limitStr);

        // cursorToList reads the cursor to the end and closes it.
        return cursorToList(cursor);
    }


    /**
     * The double quotes make SQLite read the upper-cased name as an identifier, even if it
     * collides with a keyword.
     */
    public final String quotedColumnName(Field field) {
        return "\"" + getColumnName(field) + "\"";
    }


    /**
     * 添加数据库表列
     */
    public final String buildAddColumnSql(Field field) {
        // A Long field named weightKg with no alias gives ALTER TABLE T ADD COLUMN "WEIGHTKG"
        // INTEGER. A boolean or other unlisted type gives an empty string, which upgradeTable
        // skips.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("ALTER TABLE ");
        stringBuilder.append(tableName + " ADD COLUMN ");
        Class<?> fieldType = field.getType();
        if (fieldType == String.class) {
            stringBuilder.append(quotedColumnName(field) + " TEXT");
        } else if (isIntegerType(fieldType)) {
            stringBuilder.append(quotedColumnName(field) + " INTEGER");
        } else if (isFloatType(fieldType)) {
            stringBuilder.append(quotedColumnName(field) + " REAL");
        } else if (fieldType == byte[].class) {
            stringBuilder.append(quotedColumnName(field) + " BLOB");
        } else {
            // 为了避免未识别的类型，在这里滤去不当类型
            return "";
        }
        return stringBuilder.toString();
    }

    /**
     * 创建表SQL
     */
    public final String buildCreateTableSql() {
        // An entity with a String field name and an int field age gives create table if not exists
        // T ( "NAME" TEXT , "AGE" INTEGER ,. The trailing comma is then swapped for a closing
        // parenthesis.
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("create table if not exists ");
        stringBuilder.append(tableName + " (");

        // 将表中字段按顺序添加
        for (Field field : entityClass.getDeclaredFields()) {
            Class<?> fieldType = field.getType();
            // The space is added before the skip checks, so skipped fields leave only spaces, and
            // the trim below removes any that fall at the end.
            stringBuilder.append(" ");

            // The order of the branches sets priority. A FieldFlag field never becomes a column,
            // and the FieldIgnore and FieldOption markers override the type of the field.
            if (field.getAnnotation(FieldFlag.class) != null) {
                continue;
            } else if (field.getAnnotation(FieldIgnore.class) != null) {
                // The FieldIgnore field becomes the auto-increment primary key whatever its Java
                // type is.
                stringBuilder.append(quotedColumnName(field)
                        + " INTEGER PRIMARY KEY AUTOINCREMENT,");// 主键
            } else if (field.getAnnotation(FieldOption.class) != null) {
                stringBuilder.append(quotedColumnName(field) + " TEXT UNIQUE ,");// 唯一键
            } else if (fieldType == String.class) {
                stringBuilder.append(quotedColumnName(field) + " TEXT ,");
            } else if (isIntegerType(fieldType)) {
                stringBuilder.append(quotedColumnName(field) + " INTEGER ,");
            } else if (isFloatType(fieldType)) {
                stringBuilder.append(quotedColumnName(field) + " REAL ,");
            } else if (fieldType == byte[].class) {
                stringBuilder.append(quotedColumnName(field) + " BLOB ,");
            } else {
                // 为了避免未识别的类型，在这里滤去不当类型
                continue;
            }
        }

        // Trimming first means the trailing comma is the last character, so the endsWith check can
        // find it.
        String sql = stringBuilder.toString().trim();
        if (sql.endsWith(",")) {
            // 去掉最后一个逗号 并加上一个半角括号
            sql = sql.substring(0, sql.length() - 1) + ")";
        }
        return sql;
    }

    /**
     * 将实体对象转换成Map<数据库表的列名, 字段值>
     *
     * @param entity 实体对象
     * @return Map<数据库表的列名, 字段值>
     */
    public final Map<String, String> entityToMap(T entity) {
        Map<String, String> map = new HashMap<>();
        // It iterates columnFields and not all the declared fields, so fields without a matching
        // table column are never written.
        for (Field f : columnFields.values()) {
            try {
                Object fieldValue = f.get(entity);
                if (fieldValue == null) {
                    continue;
                }

                //转换为表的列名
                String columnName = getColumnName(f);
                String columnValue = fieldValue.toString();
                // Null values and values whose toString is empty are both left out of the map.
                if (TextUtils.isEmpty(columnName) || TextUtils.isEmpty(columnValue)) {
                    continue;
                }
                map.put(columnName, columnValue);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return map;
    }


    /**
     * 将Map<String, String>转成ContentValues
     *
     * @param map Map<String, String>
     * @return :ContentValues
     */
    public final ContentValues toContentValues(Map<String, String> map) {
        // Every value is stored as a string, and SQLite converts it by the affinity of the column
        // that receives it.
        ContentValues values = new ContentValues();
        for (String columnName : map.keySet()) {
            String value = map.get(columnName);
            if (value == null) {
                continue;
            }
            values.put(columnName, value);
        }
        return values;
    }


    // 初始化--传入数据库和表字段类
    public boolean init(SQLiteDatabase db, Class<T> entityClass) {
        // db and entityClass are replaced on every call, even when the one-time setup below is
        // skipped.
        this.db = db;
        this.entityClass = entityClass;

        if (!initialized) {
            initialized = true;
            tableName = getTableName(entityClass);
            // initialized is already true at this point, so a closed database returns false here
            // but does not lead to a retry on the next call.
            if (!db.isOpen()) {
                return false;
            }

            // The order matters. The table must exist before upgradeTable reads its columns, and
            // mapColumnFields must run last so the mapping sees any columns that were just added.
            String sql = buildCreateTableSql();
            Log.v("BaseBao", "CreateTable SQL:" + sql);
            db.execSQL(sql);

            Log.v("BaseBao", "DB VERSION:" + db.getVersion());

            // 升级表结构（根据版本号）
            upgradeTable();

            // 将表字段名和实体类名进行映射
            mapColumnFields();
        }
        return initialized;
    }


    /**
     * 更新表结构
     */
    public final void upgradeTable() {

        // The add-column pass runs only when the stored user version is nonzero and below 1.
        // Otherwise it just logs.
        int version = db.getVersion();

        if (version != 0 && version < 1) {

            // 添加字段（只能添加字段）
            List<Field> newFields = new ArrayList<>();
            Field[] fieldArray = entityClass.getDeclaredFields();
            List<String> addedColumnNames = getTableColumns();

            // 获取要添加的字段
            for (Field field : fieldArray) {
                // These fields are excluded because SQLite's ALTER TABLE ADD COLUMN cannot add a
                // PRIMARY KEY or UNIQUE column.
                if (field.getAnnotation(FieldFlag.class) != null
                        || field.getAnnotation(FieldIgnore.class) != null
                        || field.getAnnotation(FieldOption.class) != null) {
                    continue;
                }

                String columnName = getColumnName(field);
                if (TextUtils.isEmpty(columnName)) {
                    continue;
                }

                // The comparison is case-sensitive. It matches because the table was created with
                // the same upper-cased quoted names.
                if (!addedColumnNames.contains(columnName)) {
                    newFields.add(field);
                }
            }

            if (newFields.size() > 0) {


                // All ALTER statements run in one transaction, so a failure leaves no partial set
                // of new columns.
                db.beginTransaction();
                try {

                    for (Field field : newFields) {
                        String sql = buildAddColumnSql(field);
                        Log.v("BaseBao", "upgradeTable sql:" + sql);
                        if (!TextUtils.isEmpty(sql)) {
                            db.execSQL(sql);
                        }
                    }

                    db.setTransactionSuccessful();
                } finally {

                    db.endTransaction();
                }


            }

            return;
        } else {
            Log.v("BaseBao", "upgradeTable return");
        }
    }

    /**
     * 将表字段名和实体类名进行映射
     */

    public final void mapColumnFields() {
        // It rebuilds the map from scratch on each call, using the live column list of the table.
        columnFields = new HashMap<String, Field>();
        String[] columnNames = getColumnNames();
        Field[] fields = entityClass.getDeclaredFields();

        // 映射所有字段为公开属性
        for (Field field : fields) {
            // Making every field accessible lets the later reflective get and set calls work on
            // private fields.
            field.setAccessible(true);
        }

        for (String columnName : columnNames) {
            Field columnField = null;
            for (Field field : fields) {
                if (field.getAnnotation(FieldFlag.class) != null) {
                    continue;
                }
                String fieldColumnName = getColumnName(field);
                if (TextUtils.isEmpty(fieldColumnName)) {
                    continue;
                }
                // The match ignores case, and the first declared field that matches wins. A column
                // with no matching field is left out of the map.
                if (fieldColumnName.equalsIgnoreCase(columnName)) {
                    columnField = field;
                    break;
                }
            }
            if (columnField != null) {
                columnFields.put(columnName, columnField);
            }
        }
    }

    /**
     * 获取数据库表中的全部列
     */
    public List<String> getTableColumns() {
        List<String> columnList = new ArrayList<>();
        String[] columnArray = getColumnNames();

        for (String col : columnArray) {
            columnList.add(col);
        }
        return columnList;
    }


    public String[] getColumnNames() {
        // 查询0条记录，只为获取表的列名
        String sql = "select * from " + tableName + " limit 1,0";
        Cursor cursor = db.rawQuery(sql, null);
        try {
            return cursor.getColumnNames();
        } finally {
            // The finally block closes the cursor even when reading the names fails.
            cursor.close();
        }
    }

    public final List<T> cursorToList(Cursor cursor) {
        List<T> list = new ArrayList<T>();
        while (cursor.moveToNext()) {
            try {
                // Needs an accessible no-argument constructor. A row whose entity cannot be built
                // or filled is logged and left out of the list.
                T entity = (T) entityClass.newInstance();
                // 映射字段值
                for (Map.Entry<String, Field> entry : columnFields.entrySet()) {
                    Integer columnIndex = cursor.getColumnIndex(entry.getKey());
                    Field valueField = entry.getValue();
                    Class<?> valueType = valueField.getType();
                    // A mapped column that is missing from this cursor leaves the field at its
                    // default value.
                    if (columnIndex == -1) {
                        continue;
                    }
                    if (valueType == String.class) {
                        valueField.set(entity, cursor.getString(columnIndex));
                    } else if (valueType == Integer.class
                            || valueType == int.class) {
                        valueField.set(entity, cursor.getInt(columnIndex));
                    } else if (valueType == Short.class
                            || valueType == short.class) {
                        valueField.set(entity, cursor.getShort(columnIndex));
                    } else if (valueType == Long.class || valueType == long.class) {
                        valueField.set(entity, cursor.getLong(columnIndex));
                    } else if (valueType == Double.class
                            || valueType == double.class) {
                        valueField.set(entity, cursor.getDouble(columnIndex));
                    } else if (valueType == Float.class || valueType == float.class) {
                        valueField.set(entity, cursor.getFloat(columnIndex));
                    } else if (valueType == byte[].class) {
                        valueField.set(entity, cursor.getBlob(columnIndex));
                    }
                }
                // Field types not listed above, such as boolean, stay at their default values.
                list.add(entity);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // The cursor is closed here, so callers must not use it after passing it in.
        cursor.close();
        return list;
    }

    public final String getTableName(Class<T> entityClass) {
        // An EntityName annotation gives the table name. Without it, the simple class name is used
        // as it is.
        String tableName = entityClass.getAnnotation(EntityName.class) == null ? entityClass
                .getSimpleName() : ((EntityName) entityClass.getAnnotation(EntityName.class))
                .value();
        return tableName;
    }


    public final boolean isIntegerType(Class<?> type) {
        // Byte and boolean are not in this set, so such fields get no column in either SQL
        // builder.
        if (type == Integer.class || type == int.class || type == Long.class
                || type == long.class || type == Short.class || type == short.class) {
            return true;
        } else {
            return false;
        }
    }

    public final boolean isFloatType(Class<?> type) {
        if (type == double.class || type == Double.class || type == float.class
                || type == Float.class) {
            return true;
        } else {
            return false;
        }
    }

    public final String getColumnName(Field field) {
        String columnName = field.getAnnotation(FieldAlias.class) != null ? field.getAnnotation(FieldAlias.class).value() : field.getName();
        // Locale.ENGLISH keeps the upper-casing stable across device locales. A field named dataId
        // becomes DATAID, so a column named DATA_ID needs a field named data_id or a FieldAlias.
        columnName = columnName.toUpperCase(Locale.ENGLISH);
        return columnName;
    }

    /**
     * 封装查询方法（内部）
     *
     * @param conditions :搜索条件（字段名和搜索值一一对应）
     * @param orderBy    :排序方式
     * @param offset     : 每页的取数据初始位置索引
     * @param limit      :每页最大条数(null表示查询全部)
     * @return :返回搜索集合
     */
    public List<T> queryInternal(Map<String, String> conditions, String orderBy, Integer offset,
                                 Integer limit) {

        String limitStr = null;
        // For example, an offset of 0 and a limit of 10 gives 0 , 10, which returns the first ten
        // rows.
        if (offset != null && limit != null) {
            // 可通过调整offset，limit参数可以实现不同分页查询功能。例如，
            // "100 , 20"表示：查询从101到120项的纪录；
            // "0 , 10"表示：查询从1到10项的纪录等等；
            limitStr = offset + " , " + limit;
        }

        // It uses exact-match conditions joined with and. Keys are put into the SQL text as they
        // are, while values are bound as arguments.
        WhereClause whereStructure = new WhereClause(conditions);

        long startTime = System.currentTimeMillis();
        Cursor cursor = db.query(tableName, null, whereStructure.selection,
                whereStructure.selectionArgs, null, null, orderBy, limitStr);
        // The logged time covers both the query and the conversion of rows into entities.
        List<T> list = cursorToList(cursor);
        Log.v("BaseBao", "query() convert used time:" + (System.currentTimeMillis() - startTime) + " mm");
        return list;

    }

    /**
     * 封装批量插入多个实体对象的方法 即：添加到其里面的都是实体对象，最终在方法中也是转化为相关数据添加到数据库表
     * 插 入数据(数据库表中该记录已存在，则更新)
     *
     * @param list      :插入的列表
     * @param canUpdate :是否可以更新
     */
    public final void insertOrUpdateInside(List<T> list, boolean canUpdate) {
        // A null or empty list returns without opening a transaction.
        if (list == null || list.size() <= 0) {
            return;
        }

        long convertStart = System.currentTimeMillis();
        // All entities are converted before the transaction begins, which keeps reflection work
        // out of the time the database is locked.
        List<ContentValues> valusList = new ArrayList<>();
        for (T entity : list) {
            Map<String, String> contentMap = entityToMap(entity);
            ContentValues cv = toContentValues(contentMap);
            valusList.add(cv);
        }
        Log.v("BaseBao", "insertOrUpdateListInside() convert used time:" + (System.currentTimeMillis() - convertStart) + " mm");

        long insertStart = System.currentTimeMillis();
        // One transaction covers the whole list. Any exception rolls back every insert and update
        // in it.
        db.beginTransaction();
        try {
            for (ContentValues cv : valusList) {

                int count = 0;
                if (canUpdate) {
                    Object dataId;
                    Map<String, String> map = new HashMap<>();
                    // The cast to String holds because toContentValues stores each value as a
                    // string.
                    if (cv.containsKey("DATA_ID") && (dataId = cv.get("DATA_ID")) != null) {
                        map.put("DATA_ID", (String) dataId);
                        WhereClause whereStructure = new WhereClause(map);
                        // 按DATA_ID更新数据库表中已有的记录
                        count = db.update(tableName, cv, whereStructure.selection, whereStructure.selectionArgs);
                    }

                }
                // A count of zero covers three cases: no DATA_ID, no matching row, or canUpdate
                // set to false. SQLiteDatabase.insert returns -1 for a rejected row, such as a
                // UNIQUE conflict, and does not stop the loop.
                if (count == 0) {
                    db.insert(tableName, null, cv);
                }
            }
            // Reached only when every row has been processed without an exception, so the batch
            // commits.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }


        Log.v("BaseBao", "insertOrUpdateListInside() insert used time:" + (System.currentTimeMillis() - insertStart) + " mm");
    }


}
