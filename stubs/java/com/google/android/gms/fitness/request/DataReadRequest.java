// Stand-in for Google Fit's DataReadRequest (play-services-fitness): the package is not served, in
// any version. Only the members the health screen calls, and the getters the stand-in's
// HistoryClient reads.
package com.google.android.gms.fitness.request;

import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.data.DataType;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** A history read: types read as they are, types aggregated (input, output), a range, buckets. */
public final class DataReadRequest {
    private final List<DataType> dataTypes;
    private final List<DataType[]> aggregates;
    private final long startMillis;
    private final long endMillis;
    private final long bucketMillis;

    private DataReadRequest(Builder builder) {
        dataTypes = new ArrayList<>(builder.dataTypes);
        aggregates = new ArrayList<>(builder.aggregates);
        startMillis = builder.startMillis;
        endMillis = builder.endMillis;
        bucketMillis = builder.bucketMillis;
    }

    public List<DataType> getDataTypes() {
        return dataTypes;
    }

    /** Each aggregate as {input type, output type}. */
    public List<DataType[]> getAggregates() {
        return aggregates;
    }

    public long getStartTime(TimeUnit unit) {
        return unit.convert(startMillis, TimeUnit.MILLISECONDS);
    }

    public long getEndTime(TimeUnit unit) {
        return unit.convert(endMillis, TimeUnit.MILLISECONDS);
    }

    public long getBucketDuration(TimeUnit unit) {
        return unit.convert(bucketMillis, TimeUnit.MILLISECONDS);
    }

    public static final class Builder {
        private final List<DataType> dataTypes = new ArrayList<>();
        private final List<DataType[]> aggregates = new ArrayList<>();
        private long startMillis;
        private long endMillis;
        private long bucketMillis;

        public Builder read(DataType dataType) {
            dataTypes.add(dataType);
            return this;
        }

        public Builder aggregate(DataType input, DataType output) {
            aggregates.add(new DataType[]{input, output});
            return this;
        }

        /**
         * Keeps only the source's data type, where Google Fit keeps the data source itself in the
         * request.
         */
        public Builder aggregate(DataSource input, DataType output) {
            return aggregate(input.getDataType(), output);
        }

        public Builder setTimeRange(long start, long end, TimeUnit unit) {
            startMillis = unit.toMillis(start);
            endMillis = unit.toMillis(end);
            return this;
        }

        public Builder bucketByTime(int duration, TimeUnit unit) {
            bucketMillis = unit.toMillis(duration);
            return this;
        }

        /**
         * Builds with no checks, unlike Google Fit, whose build() throws IllegalStateException
         * when nothing is requested, the time range is missing or reversed, or aggregation comes
         * without bucketing.
         */
        public DataReadRequest build() {
            return new DataReadRequest(this);
        }
    }
}
