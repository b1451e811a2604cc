// Stand-in for Google Fit's DataPoint (play-services-fitness): the package is not served, in any
// version. Only the members the health screen calls, and a constructor for the stand-in's history.
package com.google.android.gms.fitness.data;

import java.util.concurrent.TimeUnit;

/** A reading of one data type over a time span: one value per field of the type. */
public final class DataPoint {
    private final DataType dataType;
    private final long startMillis;
    private final long endMillis;
    private final float[] values;

    public DataPoint(DataType dataType, long startMillis, long endMillis, float... values) {
        this.dataType = dataType;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
        this.values = values;
    }

    public DataType getDataType() {
        return dataType;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public Value getValue(Field field) {
        return new Value(values[dataType.getFields().indexOf(field)]);
    }
}
