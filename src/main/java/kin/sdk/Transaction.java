package kin.sdk;

/**
 * A payment built and signed by an account, not sent yet.
 */
public class Transaction {

    private final String envelope;
    private final String networkPassphrase;

    Transaction(String envelope, String networkPassphrase) {
        this.envelope = envelope;
        this.networkPassphrase = networkPassphrase;
    }

    /**
     * The signed transaction as the network takes it.
     */
    String envelope() {
        return envelope;
    }

    public WhitelistableTransaction getWhitelistableTransaction() {
        return new WhitelistableTransaction(envelope, networkPassphrase);
    }
}
