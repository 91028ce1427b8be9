/*
 * Stands in for Google Fit's field value (play-services-fitness, which no registry serves).
 */
package com.google.android.gms.fitness.data;

public final class Value {
    private boolean set;
    private float value;

    public void setFloat(float value) {
        this.value = value;
        this.set = true;
    }

    public float asFloat() {
        if (!set) {
            throw new IllegalStateException("Value is not set");
        }
        return value;
    }
}
