// Stand-in for Google Fit's DataSet (play-services-fitness): the package is not served, in any
// version. Only the members the health screen calls.
package com.google.android.gms.fitness.data;

import java.util.List;

/** The points of one data type. */
public final class DataSet {
    private final DataType dataType;
    private final List<DataPoint> dataPoints;

    public DataSet(DataType dataType, List<DataPoint> dataPoints) {
        this.dataType = dataType;
        this.dataPoints = dataPoints;
    }

    public DataType getDataType() {
        return dataType;
    }

    public List<DataPoint> getDataPoints() {
        return dataPoints;
    }
}
