package kin.sdk;

/**
 * Receives the events of a listener registered on a {@link KinAccount}.
 */
public interface EventListener<T> {

    void onEvent(T data);
}
