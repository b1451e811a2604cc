// Stand-in for Google Fit's Bucket (play-services-fitness): the package is not served, in any
// version. Only the members the health screen calls.
package com.google.android.gms.fitness.data;

import java.util.List;

/** One time slice of a bucketed read: a data set per requested type. */
public final class Bucket {
    private final List<DataSet> dataSets;

    public Bucket(List<DataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<DataSet> getDataSets() {
        return dataSets;
    }
}
