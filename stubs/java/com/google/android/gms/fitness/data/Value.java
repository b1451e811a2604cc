// Stand-in for Google Fit's Value (play-services-fitness): the package is not served, in any
// version. Only the members the health screen calls.
package com.google.android.gms.fitness.data;

/** One field's value of a data point. */
public final class Value {
    private final float value;

    Value(float value) {
        this.value = value;
    }

    public float asFloat() {
        return value;
    }

    public int asInt() {
        return Math.round(value);
    }
}
