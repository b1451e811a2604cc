// Stand-in for Google Fit's HistoryClient (play-services-fitness): the package is not served, in
// any version. Only the member the health screen calls (readData), over an in-memory history that
// a test fills with insert(...): what the device's sensors or other apps would have recorded.
package com.google.android.gms.fitness;

import android.content.Context;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResponse;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

/** Reads the Fit history of the device, in time buckets. */
public class HistoryClient {
    /** The history per device: the application (each Robolectric test has its own). */
    private static final Map<Context, List<DataPoint>> HISTORY = new WeakHashMap<>();

    private final Context context;
    private final GoogleSignInAccount account;

    HistoryClient(Context context, GoogleSignInAccount account) {
        this.context = context;
        this.account = account;
    }

    static synchronized List<DataPoint> history(Context context) {
        return HISTORY.computeIfAbsent(context.getApplicationContext(), c -> new ArrayList<>());
    }

    /** Records a reading of a one-field type (weight in kg, height in m, steps, distance in m, bpm). */
    public static void insert(Context context, DataType type, long timeMillis, float value) {
        history(context).add(new DataPoint(type, timeMillis, timeMillis, value));
    }

    /**
     * One bucket per bucket duration from the range's start: for each type read, its points in the
     * bucket; for each aggregate, one point over the bucket (average, max and min for a summary
     * type, the sum for a delta type), none when the bucket has no points. Fails, as Fit does, when
     * the account was not granted the read scopes of the types. With no bucketing, one data set
     * per type read over the whole range, and no buckets.
     */
    public Task<DataReadResponse> readData(DataReadRequest request) {
        List<DataType> inputs = new ArrayList<>(request.getDataTypes());
        for (DataType[] aggregate : request.getAggregates()) {
            inputs.add(aggregate[0]);
        }
        for (DataType type : inputs) {
            if (!GoogleSignIn.hasPermissions(account, new Scope(type.getReadScope()))) {
                return Tasks.forException(new ApiException(new Status(5000, "Application needs OAuth consent from the user")));
            }
        }
        long start = request.getStartTime(TimeUnit.MILLISECONDS);
        long end = request.getEndTime(TimeUnit.MILLISECONDS);
        long step = request.getBucketDuration(TimeUnit.MILLISECONDS);
        List<Bucket> buckets = new ArrayList<>();
        if (step == 0) {
            List<DataSet> sets = new ArrayList<>();
            for (DataType type : request.getDataTypes()) {
                sets.add(new DataSet(type, points(type, start, end)));
            }
            return Tasks.forResult(new DataReadResponse(buckets, sets));
        }
        for (long from = start; from < end; from += step) {
            long to = Math.min(from + step, end);
            List<DataSet> sets = new ArrayList<>();
            for (DataType type : request.getDataTypes()) {
                sets.add(new DataSet(type, points(type, from, to)));
            }
            for (DataType[] aggregate : request.getAggregates()) {
                List<DataPoint> points = points(aggregate[0], from, to);
                List<DataPoint> result = new ArrayList<>();
                if (!points.isEmpty()) {
                    result.add(aggregate(aggregate[1], points, from, to));
                }
                sets.add(new DataSet(aggregate[1], result));
            }
            buckets.add(new Bucket(sets));
        }
        return Tasks.forResult(new DataReadResponse(buckets, new ArrayList<>()));
    }

    private List<DataPoint> points(DataType type, long from, long to) {
        List<DataPoint> found = new ArrayList<>();
        for (DataPoint point : history(context)) {
            long time = point.getStartTime(TimeUnit.MILLISECONDS);
            if (point.getDataType() == type && time >= from && time < to) {
                found.add(point);
            }
        }
        return found;
    }

    private static DataPoint aggregate(DataType output, List<DataPoint> points, long from, long to) {
        float sum = 0;
        float max = -Float.MAX_VALUE;
        float min = Float.MAX_VALUE;
        for (DataPoint point : points) {
            float value = point.getValue(point.getDataType().getFields().get(0)).asFloat();
            sum += value;
            max = Math.max(max, value);
            min = Math.min(min, value);
        }
        if (output.isSummary()) {
            return new DataPoint(output, from, to, sum / points.size(), max, min);
        }
        return new DataPoint(output, from, to, sum);
    }
}
