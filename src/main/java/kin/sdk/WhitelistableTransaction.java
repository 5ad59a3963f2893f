package kin.sdk;

/**
 * A signed transaction as text, for the app's server to whitelist before it is sent with
 * {@link KinAccount#sendWhitelistTransactionSync(String)}.
 */
public class WhitelistableTransaction {

    private final String transactionPayload;
    private final String networkPassphrase;

    WhitelistableTransaction(String transactionPayload, String networkPassphrase) {
        this.transactionPayload = transactionPayload;
        this.networkPassphrase = networkPassphrase;
    }

    public String getTransactionPayload() {
        return transactionPayload;
    }

    public String getNetworkPassphrase() {
        return networkPassphrase;
    }
}
