/*
 * Turns a map of conditions into a WHERE fragment and its bound arguments for SQLiteDatabase
 * calls. The plain constructor joins one key = ? test for each non-null value, using and. The
 * fuzzy constructor does the same but treats the column and keyword keys as a pair: it builds a
 * LIKE test on the named column against the keyword. Keys go into the SQL text as they are, and
 * only values are bound.
 */
package dao;

import java.util.ArrayList;
import java.util.Map;

public class WhereClause {

    public String selection;
    public String[] selectionArgs;
    public String[] columns;


    public WhereClause(Map<String, String> conditionMap) {

        // A null map gives an empty selection with no arguments.
        if (conditionMap == null) {
            selection = "";
            selectionArgs = new String[0];
            return;
        }

        ArrayList<String> dataList = new ArrayList<>();

        StringBuilder buf = new StringBuilder();

        boolean isFirst = true;


        for (String key : conditionMap.keySet()) {

            String value = conditionMap.get(key);

            // Null values add neither a condition nor an argument, so the arguments stay aligned
            // with the placeholders.
            if (value != null) {
                if (!isFirst) {
                    buf.append(" and ");
                }

                // Conditions follow the map's iteration order. For example, a map of TYPE to 1
                // gives TYPE = ? with the argument 1.
                buf.append(key + " = ?");
                dataList.add(value);

                isFirst = false;

            }
        }

        selection = buf.toString();
        selectionArgs = dataList.toArray(new String[dataList.size()]);

    }


    // key为column时，其值作为列名，并用keyword的值做模糊匹配
    public WhereClause(Map<String, String> conditionMap, boolean isFuzzy) {

        // Only this null case sets columns.
        if (conditionMap == null) {
            selection = "";
            columns = new String[]{""};
            selectionArgs = new String[0];
            return;
        }

        ArrayList<Object> dataList = new ArrayList<>();

        StringBuilder buf = new StringBuilder();

        boolean isFirst = true;


        for (String key : conditionMap.keySet()) {

            String value = conditionMap.get(key);

            // The keyword key is never a condition of its own. Its value is used only through the
            // column key.
            if (value == null || "keyword".equalsIgnoreCase(key)) {
                continue;
            }

            if (!isFirst) {
                buf.append(" and ");
            }

            // The column value is spliced in as a column name. For example, a map of column to
            // NAME and keyword to apple gives NAME  LIKE ? with the argument %apple%.
            if (key.equalsIgnoreCase("column")) {
                buf.append(value);
                buf.append("  LIKE ? ");
            } else {
                buf.append(key);
                buf.append(" = ?");
            }

            if (key.equalsIgnoreCase("column")) {
                dataList.add("%" + conditionMap.get("keyword") + "%");
            } else {
                dataList.add(value);
            }

            isFirst = false;
        }


        selection = buf.toString();
        // Every element is a String, so copying into a String array succeeds.
        selectionArgs = dataList.toArray(new String[dataList.size()]);
    }

}
