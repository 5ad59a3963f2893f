package kin.sdk;

import java.util.concurrent.Future;

/**
 * A listener watching the network; {@link #remove()} stops it.
 */
public class ListenerRegistration {

    private final Future<?> watch;

    ListenerRegistration(Future<?> watch) {
        this.watch = watch;
    }

    public void remove() {
        watch.cancel(false);
    }
}
