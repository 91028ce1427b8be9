/*
 * Maps one entity class onto one SQLite table through reflection. init creates the table from the
 * class's declared fields, adds missing columns on older database versions, then builds fieldMap
 * from the columns the table really has. fieldMap drives both directions of conversion:
 * entityToStringMap turns an entity into column-to-string pairs for ContentValues, and
 * cursorToEntities fills new entities from query rows, so init must finish before any read or
 * write. DATA_ID is the key for batch upsert and batch delete, and multi-row writes share one
 * transaction.
 */
package dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import annotation.marker.EntityName;
import annotation.marker.FieldAlias;
import annotation.marker.FieldFlag;
import annotation.marker.FieldIgnore;
import annotation.marker.FieldOption;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class BaseDao<T> implements Dao<T> {

    /**
     * Guards the one-time setup in init; it belongs to the instance, so every new BaseDao repeats
     * table creation.
     */
    public boolean initialized = false;
    public SQLiteDatabase db;
    public Class<T> entityClass;
    public String tableName;
    /**
     * Keys are column names as the table reports them, values the fields matched to them; null
     * until buildFieldMap runs, and columns with no matching field are absent.
     */
    public HashMap<String, Field> fieldMap;
    /**
     * 判断表是否已经存在 并且创建表
     *
     * @param cl             通过传入的类创建相应的表
     * @return 数据库未打开时返回 false
     */
    public boolean init(SQLiteDatabase sqLiteDatabase, Class<T> cl) {
        // db and entityClass are replaced on every call, but table setup runs only the first time
        // this instance is initialized.
        this.db = sqLiteDatabase;
        this.entityClass = cl;
        if (!this.initialized){
            this.initialized=true;
            this.tableName = getTableName(cl);
            if (!sqLiteDatabase.isOpen()) {
                return false;
            }
            // "create table if not exists" leaves an existing table untouched, which is why
            // columns added to the class later need upgradeTable.
            String sql = buildCreateTableSql();
            Log.v("BaseBao", "CreateTable SQL:" + sql);
            sqLiteDatabase.execSQL(sql);
            Log.v("BaseBao", "DB VERSION:" + sqLiteDatabase.getVersion());
            // Order matters: buildFieldMap reads the table's real column names, so it must follow
            // creation and any ALTER TABLE additions, or new columns would be missing from
            // fieldMap and never read or written.
            upgradeTable();
            buildFieldMap();
        }
        return initialized;
    }

    /**
     * 插入或更新一个集合，按 DATA_ID 更新，未更新到记录时插入
     */
    @Override
    public void insertOrUpdateList(List<T> list) {
        insertOrUpdateInside(list, true);
    }
    @Override
    public int updateList(List<T> items, Map<String, String> whereArgs){
        return -1;
    }

    @Override
    public long update(T item, Map<String, String> whereArgs) {
        // Returns -1 for a null entity or an empty condition map, otherwise the number of rows
        // db.update changed; only non-null, non-empty field values are written, so other columns
        // keep their stored values.
        if(item==null){
            Log.v("BaseBao", "Please enter a non-empty entity");
            return -1;
        }
        if(whereArgs==null || whereArgs.size() <= 0){
            Log.v("BaseBao", "Please enter a non-empty map");
            return -1;
        }
        Map<String, String> keyValue = entityToStringMap(item);
        ContentValues cv = toContentValues(keyValue);
        WhereClause w = new WhereClause(whereArgs);
        Log.v("BaseBao", "update() :" + w.selection + "  " + w.selectionArgs);
        return db.update(tableName, cv, w.selection, w.selectionArgs);
    }

    /**
     *通过whereArgs方式查询
     * @param orderBy 排序
     */
    @Override
    public List<T> query(Map<String, String> whereArgs, String orderBy, Integer limit) {
        // Passes 0 and the caller's limit on to queryInternal, which turns them into the LIMIT
        // clause.
        return queryInternal(whereArgs, orderBy, 0, limit);
    }
    /**
     *分页查询，当前始终返回 null
     */
    @Override
    public List<T>  queryPaged(Map<String, String> whereArgs, String orderBy, Integer limit) {
        return queryPageImpl(whereArgs, orderBy, 0, limit);
    }

    /**
     * @return 如果whereMap为空 return 0； 否则return  操作成功的记录条数 ；
     */
    @Override
    public int delete(Map<String, String> whereMap) {
        // Without conditions nothing is deleted and 0 is returned, so a null selection, which
        // would clear the whole table, never reaches db.delete.
        if (whereMap != null && whereMap.size() > 0) {
            WhereClause wc = new WhereClause(whereMap);
            return db.delete(tableName, wc.selection, wc.selectionArgs);
        }
        return 0;
    }

    /**
     * @return -1 表示参数有误  或者 操作成功的记录条数
     */
    @Override
    public int deleteByDataIds(List<String> dataIDs) {
        if (dataIDs != null && dataIDs.size() > 0) {
            int count = 0;
            Log.v("BaseBao", "deleteListEntityByDataID() list size" + dataIDs.size());
            List<WhereClause> whereClauses = new ArrayList<>();
            for (String entity : dataIDs) {
                // Empty ids are dropped; if every id is empty the method returns -1, as for an
                // empty list.
                if(TextUtils.isEmpty(entity)) continue;
                Map<String, String> map = new HashMap<>();
                map.put("DATA_ID", entity);
                whereClauses.add(new WhereClause(map));
            }
            if (whereClauses.size() <= 0) return -1;
            long start = System.currentTimeMillis();
            try {
                db.beginTransaction();
                // One delete per id, all in one transaction, with counts summed: for ids "a", "",
                // "b" where only "a" exists, two deletes run and 1 is returned, and a repeated id
                // adds 0 the second time.
                for (WhereClause wc : whereClauses) {
                    int result = db.delete(tableName, wc.selection, wc.selectionArgs);
                    if (result > 0) count += result;
                }
                db.setTransactionSuccessful();
            } finally {
                // endTransaction in finally commits only when setTransactionSuccessful was
                // reached; an exception from any delete rolls back all of them.
                db.endTransaction();
            }
            Log.v("BaseBao", "deleteListEntityByDataID() used time:" + (System.currentTimeMillis() - start) + " delete count:" + count);
            return count;
        }else{
            return -1;
        }
    }

    public List<T> queryPageImpl(Map<String, String> whereArgs, String orderBy, Integer limit,Integer offset) {
        return null;
    }

    /**
     * Uses the FieldAlias value when present, else the Java field name, uppercased with
     * Locale.ENGLISH so the result does not depend on the device locale; a field dataId becomes
     * DATAID, while an alias of DATA_ID stays DATA_ID.
     */
    public final String getColumnName(Field field){
        return  (field.getAnnotation(FieldAlias.class)!=null ? field.getAnnotation(FieldAlias.class).value() : field.getName())
                .toUpperCase(Locale.ENGLISH);
    }

    /**
     * Double quotes make the name a SQL identifier, so a column named like a keyword, such as
     * ORDER, still works in CREATE and ALTER statements.
     */
    public final String getQuotedColumnName(Field field){
        return "\""+getColumnName(field)+"\"";
    }

    public String[] getColumnNames() {
        // "limit 1,0" skips one row and returns none, so no data is read while the cursor still
        // reports the table's column names.
        String sql = "select * from " + tableName + " limit 1,0";
        Cursor cursor = db.rawQuery(sql, null);
        try {
            return cursor.getColumnNames();
        } finally {
            cursor.close();
        }
    }

    public final ContentValues toContentValues(Map<String, String> keyValues) {
        ContentValues ret = new ContentValues();
        Set<String> keySets = keyValues.keySet();
        for (String k : keySets) {
            String v = keyValues.get(k);
            // Null values are left out, and every value is stored as a string; SQLite's column
            // affinity converts numeric text in INTEGER and REAL columns.
            if (v != null)
                ret.put(k, v);
        }
        return ret;
    }

    // generate create table sql
    public final String buildCreateTableSql() {
        StringBuilder sql = new StringBuilder();
        sql.append("create table if not exists ");
        sql.append(this.tableName + " (");
        Field[] fields = entityClass.getDeclaredFields();
        // Every declared field is visited, static ones included; FieldIgnore marks the
        // auto-increment primary key, FieldOption a unique text column, and fields of other types,
        // such as boolean, produce no column.
        for (Field field : fields) {
            Class<?> ft = field.getType();
            sql.append(" ");
            //忽略fieldFlag
            if (field.getAnnotation(FieldFlag.class) != null) {
                continue;
            }
            //添加ID唯一
            if (field.getAnnotation(FieldIgnore.class) != null) {
                sql.append(getQuotedColumnName(field) + " INTEGER PRIMARY KEY AUTOINCREMENT,");
            }else if (field.getAnnotation(FieldOption.class) != null) {
                sql.append(getQuotedColumnName(field) + " TEXT UNIQUE ,");
            }else if (ft == String.class) {
                sql.append(getQuotedColumnName(field)+ " TEXT ,");
            } else if (isIntegerType(ft)) {
                sql.append(getQuotedColumnName(field) + " INTEGER ,");
            } else if (isRealType(ft)) {
                sql.append(getQuotedColumnName(field) + " REAL ,");
            } else if (ft == byte[].class) {
                sql.append( getQuotedColumnName(field) + " BLOB ,");
            }
        }
        // Drops the spaces of skipped fields and the comma after the last column definition.
        sql.setLength(sql.toString().trim().length());
        // For a class Person with String name and int age, the builder ends with "NAME" TEXT ,
        // "AGE" INTEGER , so removing the final comma before the closing parenthesis leaves a
        // valid column list.
        if (sql.charAt(sql.length()-1)==',') sql.deleteCharAt(sql.length()-1);
        sql.append(")");
        return sql.toString();
    }

    /**
     * @return 根据表名获取到该表的列名。
     */
    public List<String> getColumnNameList() {
        // Copies the names into a list so that upgradeTable can test membership with contains.
        List<String> ret = new ArrayList<String>();
        String[] columnNames = this.getColumnNames();
        for (String columnName : columnNames) {
            ret.add(columnName);
        }
        return ret;
    }

    // convert cursor to entities which in the cursor row
    public final List<T> cursorToEntities(Cursor cursor) {
        // Each row yields a new entity from the no-argument constructor, and each fieldMap entry
        // whose column exists in the cursor is read with the getter matching the field's type;
        // fields of other types keep their default values.
        ArrayList<T> ret = new ArrayList<T>();
        while (cursor.moveToNext()) {
            try {
                T entity = entityClass.newInstance();
                for (Map.Entry<String, Field> docField : fieldMap.entrySet()) {
                    Integer colIdx = cursor.getColumnIndex(docField.getKey());
                    Field f = docField.getValue();
                    Class clz = f.getType();
                    // getColumnIndex returns -1 when the cursor lacks the column, and the field is
                    // then left unset.
                    if(colIdx!=-1) {
                        if (clz == String.class) {
                            f.set(entity, cursor.getString(colIdx));
                        } else if (clz == int.class || clz == Integer.class) {
                            f.set(entity, cursor.getInt(colIdx));
                        } else if (clz == long.class || clz == Long.class) {
                            f.set(entity, cursor.getLong(colIdx));
                        } else if (clz == double.class || clz == Double.class) {
                            f.set(entity, cursor.getDouble(colIdx));
                        } else if (clz == float.class || clz == Float.class) {
                            f.set(entity, cursor.getFloat(colIdx));
                        } else if (clz == byte[].class) {
                            f.set(entity, cursor.getBlob(colIdx));
                        } else if (clz == short.class || clz == Short.class) {
                            f.set(entity, cursor.getShort(colIdx));
                        }
                    }
                }
                ret.add(entity);
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        // The cursor is closed here, so callers must not use it after passing it in.
        cursor.close();
        return ret;
    }

    //获取table名字
    public final String getTableName(Class<T> cl) {
        // The EntityName value takes precedence over the class's simple name, so an annotated
        // class keeps its table when the class is renamed.
        return cl.getAnnotation(EntityName.class) == null ? cl.getSimpleName() : cl
                .getAnnotation(EntityName.class).value();
    }

    //为表添加一个字段
    public final String buildAddColumnSql(Field f) {
        // Produces, for example, ALTER TABLE Person ADD COLUMN "AGE" INTEGER; a field type with no
        // SQL mapping returns an empty string, which upgradeTable skips.
        StringBuilder sql = new StringBuilder();
        sql.append("ALTER TABLE ");
        sql.append(this.tableName+ " ADD COLUMN ");
        Class<?> ft = f.getType();
        if (ft == String.class) {
            sql.append(getQuotedColumnName(f) + " TEXT");
        } else if (isIntegerType(ft)) {
            sql.append(getQuotedColumnName(f) + " INTEGER");
        } else if (isRealType(ft)) {
            sql.append(getQuotedColumnName(f) + " REAL");
        } else if (ft == byte[].class) {
            sql.append(getQuotedColumnName(f) + " BLOB");
        } else {
            return "";
        }
        return sql.toString();
    }


    /**
     * Only fields in fieldMap are read, so fields without a table column are ignored; null values
     * and values whose toString is empty are dropped, so an Integer count of 5 gives COUNT to "5"
     * while an empty String field is never written.
     */
    public final Map<String, String> entityToStringMap(T entity) {
        Map<String, String> ret = new HashMap<String, String>();
        Collection<Field> fields = this.fieldMap.values();
        for (Field field : fields) {
            try {
                Object objValue = field.get(entity);
                if (objValue == null) continue;
                String key = this.getColumnName(field);
                String value = objValue.toString();
                if(!TextUtils.isEmpty(key)&&!TextUtils.isEmpty(value))
                ret.put(key, value);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return ret;
    }

    public final void buildFieldMap() {
        // Rebuilt from scratch each time so it reflects the table's current columns.
        this.fieldMap = new HashMap<String, Field>();
        String[] columnNames = getColumnNames();
        Field[] fields = entityClass.getDeclaredFields();
        for(Field f : fields)
        {
            // Private fields are made accessible once here so the reflective get and set calls
            // elsewhere can reach them.
            f.setAccessible(true);
        }
        // For each real column, the first non-FieldFlag field with an equal uppercase column name
        // is taken; exact equality works because the columns were created from the same uppercased
        // names.
        for (String columnName : columnNames) {
            Field matchedField = null;
            for (Field f : fields) {
                if (f.getAnnotation(FieldFlag.class) != null) {
                    continue;
                }
                String fieldColumnName = this.getColumnName(f);
                if(!TextUtils.isEmpty(fieldColumnName))
                if (fieldColumnName.equals(columnName)) {
                    matchedField = f;
                    break;
                }
            }
            if (matchedField != null) {
                this.fieldMap.put(columnName, matchedField);
            }
        }
    }

    public final void insertOrUpdateInside(List<T> list, boolean isUpdate) {
        // A null or empty list does nothing and opens no transaction.
        if (list == null || list.size() <= 0) {
            return;
        }
        long start = System.currentTimeMillis();
        List<ContentValues> contentValuesList = new ArrayList<>();
        // All entities are converted before the transaction begins, so the transaction covers only
        // the database calls.
        for (T entity : list) {
            Map<String, String> keyValue = entityToStringMap(entity);
            contentValuesList.add(toContentValues(keyValue));
        }
        Log.v("BaseBao", "insertOrUpdateListInside() convert used time:" + (System.currentTimeMillis() - start) + " mm");
        long insertTimeStart = System.currentTimeMillis();
        db.beginTransaction();
        try {
            for (ContentValues cv : contentValuesList) {
                int updatedRows = 0;
                if (isUpdate) {
                    Map<String, String> whereArgs = new HashMap<>();
                    Object dataId = null;
                    // Update is tried only when the row has a DATA_ID; the cast holds because
                    // toContentValues stores only strings.
                    if (cv.containsKey("DATA_ID") && (dataId = cv.get("DATA_ID")) != null) {
                        whereArgs.put("DATA_ID", (String) dataId);
                        WhereClause where = new WhereClause(whereArgs);
                        updatedRows = db.update(tableName, cv, where.selection, where.selectionArgs);
                    }
                }
                // Rows without DATA_ID, or whose DATA_ID matched nothing, are inserted: with an
                // existing "a1" and a new "b2", the first is updated in place and the second
                // updates 0 rows and is inserted. The insert result is not checked, so a row
                // SQLite rejects, for example on a UNIQUE column, is passed over silently.
                if (updatedRows == 0) {
                    db.insert(tableName, null, cv);
                }
            }
            // Reached only when nothing threw; otherwise endTransaction rolls back every update
            // and insert in the batch.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        Log.v("BaseBao", "insertOrUpdateListInside() insert used time:" + (System.currentTimeMillis() - insertTimeStart) + " mm");
    }

    /**
     * Boxed and primitive forms both map to INTEGER; boolean and char are not listed, so such
     * fields get no column.
     */
    public final boolean isIntegerType(Class<?> ft) {
        return ft == Integer.class || ft == int.class || ft == Long.class
                || ft == long.class || ft == Short.class || ft == short.class;
    }

    public final boolean isRealType(Class<?> ft) {
        return ft == double.class || ft == Double.class || ft == float.class
                || ft == Float.class;
    }

    public List<T> queryInternal(Map<String, String> whereArgs, String orderBy, Integer limit, Integer offset) {
        // SQLite reads "a , b" as skip a rows and return at most b, so query's call with 0 and 20
        // gives "0 , 20", the first 20 rows; if either value is null there is no LIMIT.
        String limitClause = (limit != null && offset != null) ? limit + " , " + offset : null;
        WhereClause where = new WhereClause(whereArgs);
        long start = System.currentTimeMillis();
        Cursor c = db.query(tableName, null, where.selection, where.selectionArgs,
                null, null, orderBy, limitClause);
        Log.v("BaseBao", "query() query used time:" + (System.currentTimeMillis() - start) + " mm");
        long convertStart = System.currentTimeMillis();
        // cursorToEntities closes c, so no close is needed here.
        List<T> list = cursorToEntities(c);
        Log.v("BaseBao", "query() convert used time:" + (System.currentTimeMillis() - convertStart) + " mm");
        return list;
    }



    public final void upgradeTable() {
        // Only versions 1 to 5 are checked: version 0, which a database reports until its version
        // is set, and versions 6 and up skip column additions; DbManager.upgradeFitdaysDb sets 6.
        if (db.getVersion() == 0 || db.getVersion() >= 6) {
            Log.v("BaseBao", "upgradeTable return");
            return;
        }
        List<Field> upgradeFields = new ArrayList<Field>();
        Field[] fields = entityClass.getDeclaredFields();
        List<String> columnNames = this.getColumnNameList();
        for (Field f : fields) {
            // Primary key and unique fields are skipped because SQLite's ADD COLUMN does not
            // accept PRIMARY KEY or UNIQUE constraints.
            if(f.getAnnotation(FieldFlag.class)!=null) continue;
            if(f.getAnnotation(FieldIgnore.class)!=null) continue;
            if(f.getAnnotation(FieldOption.class)!=null) continue;
            String columnName = getColumnName(f);
            if(!TextUtils.isEmpty(columnName))
                if (!columnNames.contains(columnName)) {
                    upgradeFields.add(f);
                }
        }
        if (upgradeFields.size() > 0) {
            // All ALTER statements share one transaction, so a failing one rolls back the others
            // too.
            db.beginTransaction();
            try {
                for (Field f : upgradeFields) {
                    String sql = this.buildAddColumnSql(f);
                    Log.v("BaseBao", "upgradeTable sql:" + sql);
                    if(!TextUtils.isEmpty(sql))
                        db.execSQL(sql);

                }
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }
    }

}
