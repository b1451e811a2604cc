// Stand-in for Google Fit's DataType (play-services-fitness): the package is not served, in any
// version. Only the types and members the health screen uses, with Fit's names, fields and read
// scopes.
package com.google.android.gms.fitness.data;

import java.util.ArrayList;
import java.util.List;

/** A kind of health data: its name, its fields, and the OAuth scope that reads it. */
public final class DataType {
    private static final String BODY = "https://www.googleapis.com/auth/fitness.body.read";
    private static final String ACTIVITY = "https://www.googleapis.com/auth/fitness.activity.read";
    private static final String LOCATION = "https://www.googleapis.com/auth/fitness.location.read";

    public static final DataType TYPE_STEP_COUNT_DELTA = new DataType("com.google.step_count.delta", ACTIVITY, "steps");
    public static final DataType TYPE_DISTANCE_DELTA = new DataType("com.google.distance.delta", LOCATION, "distance");
    public static final DataType TYPE_WEIGHT = new DataType("com.google.weight", BODY, "weight");
    public static final DataType TYPE_HEIGHT = new DataType("com.google.height", BODY, "height");
    public static final DataType TYPE_HEART_RATE_BPM = new DataType("com.google.heart_rate.bpm", BODY, "bpm");
    public static final DataType TYPE_ACTIVITY_SEGMENT = new DataType("com.google.activity.segment", ACTIVITY, "activity");
    // Fit's delta aggregates are the delta types themselves
    public static final DataType AGGREGATE_STEP_COUNT_DELTA = TYPE_STEP_COUNT_DELTA;
    public static final DataType AGGREGATE_DISTANCE_DELTA = TYPE_DISTANCE_DELTA;
    public static final DataType AGGREGATE_WEIGHT_SUMMARY = new DataType("com.google.weight.summary", BODY, "average", "max", "min");
    public static final DataType AGGREGATE_HEART_RATE_SUMMARY = new DataType("com.google.heart_rate.summary", BODY, "average", "max", "min");
    public static final DataType AGGREGATE_ACTIVITY_SUMMARY = new DataType("com.google.activity.summary", ACTIVITY, "activity", "duration", "num_segments");

    private final String name;
    private final String readScope;
    private final List<Field> fields = new ArrayList<>();

    private DataType(String name, String readScope, String... fieldNames) {
        this.name = name;
        this.readScope = readScope;
        for (String field : fieldNames) {
            fields.add(new Field(field));
        }
    }

    public String getName() {
        return name;
    }

    public List<Field> getFields() {
        return fields;
    }

    /** The stand-in's own: the scope an app needs to read this type. */
    public String getReadScope() {
        return readScope;
    }

    /** The stand-in's own: whether this type's fields are average, max and min. */
    public boolean isSummary() {
        return fields.get(0).getName().equals("average");
    }
}
