package kin.utils;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Deferred work: nothing runs until {@link #run(ResultCallback)} is called.
 */
public class Request<T> {

    private static final ExecutorService executor = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "kin-request");
            thread.setDaemon(true);
            return thread;
        }
    });

    private final Callable<T> callable;

    public Request(Callable<T> callable) {
        this.callable = callable;
    }

    /**
     * Runs the work off the calling thread, then hands its value, or the exception it threw, to the
     * callback on that same worker thread.
     */
    public void run(final ResultCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                T result;
                try {
                    result = callable.call();
                } catch (Exception e) {
                    callback.onError(e);
                    return;
                }
                callback.onResult(result);
            }
        });
    }
}
