// Stand-in for Google Fit's Field (play-services-fitness): the package is not served, in any
// version. Only the members the health screen calls.
package com.google.android.gms.fitness.data;

/** A named value of a data type, e.g. "weight" or "average". */
public final class Field {
    private final String name;

    Field(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
