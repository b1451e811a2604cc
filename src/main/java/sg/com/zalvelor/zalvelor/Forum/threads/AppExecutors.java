package sg.com.zalvelor.zalvelor.Forum.threads;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * The app's background executors: diskIO runs file work (reading and shrinking pictures) one task
 * at a time on its own thread.
 */
public class AppExecutors {
    private static AppExecutors instance;
    private final Executor diskIO = Executors.newSingleThreadExecutor();

    public static synchronized AppExecutors getInstance() {
        if (instance == null) {
            instance = new AppExecutors();
        }
        return instance;
    }

    public Executor diskIO() {
        return diskIO;
    }
}
