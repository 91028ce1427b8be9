/*
 * Stands in for Google Fit's data types (play-services-fitness, which no registry serves): the type
 * name, its value fields and the Fit scope area it belongs to.
 */
package com.google.android.gms.fitness.data;

public final class DataType {
    public static final DataType TYPE_WEIGHT = new DataType("com.google.weight", "body", Field.FIELD_WEIGHT);
    public static final DataType TYPE_BODY_FAT_PERCENTAGE = new DataType("com.google.body.fat.percentage", "body", Field.FIELD_PERCENTAGE);
    public static final DataType TYPE_HEART_RATE_BPM = new DataType("com.google.heart_rate.bpm", "heart_rate", Field.FIELD_BPM);
    public static final DataType TYPE_CALORIES_EXPENDED = new DataType("com.google.calories.expended", "activity", Field.FIELD_CALORIES);
    public static final DataType AGGREGATE_CALORIES_EXPENDED = TYPE_CALORIES_EXPENDED;

    private final String name;
    private final String scopeArea;
    private final Field[] fields;

    private DataType(String name, String scopeArea, Field... fields) {
        this.name = name;
        this.scopeArea = scopeArea;
        this.fields = fields;
    }

    public String getName() {
        return name;
    }

    /**
     * Google Fit's DataType has neither getScopeArea nor fieldCount; it exposes getFields instead.
     * Here FitnessOptions builds scope names from getScopeArea, and DataPoint sizes its values
     * with fieldCount.
     */
    public String getScopeArea() {
        return scopeArea;
    }

    public int indexOf(Field field) {
        for (int i = 0; i < fields.length; i++) {
            if (fields[i] == field) {
                return i;
            }
        }
        throw new IllegalArgumentException(field.getName() + " not a field of " + name);
    }

    public int fieldCount() {
        return fields.length;
    }
}
