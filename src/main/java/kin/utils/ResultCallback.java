package kin.utils;

/**
 * Receives the outcome of a {@link Request}.
 */
public interface ResultCallback<T> {

    void onResult(T result);

    void onError(Exception e);
}
