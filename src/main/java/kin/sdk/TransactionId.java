package kin.sdk;

/**
 * The hash the network gives a transaction it applied.
 */
public class TransactionId {

    private final String id;

    TransactionId(String id) {
        this.id = id;
    }

    public String id() {
        return id;
    }

    /**
     * The id itself, so the id goes into JSON and logs as it is.
     */
    @Override
    public String toString() {
        return id;
    }
}
