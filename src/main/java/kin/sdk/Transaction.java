package kin.sdk;

/**
 * A payment built and signed by an account, not sent yet.
 */
public class Transaction {

    private final WhitelistableTransaction whitelistableTransaction;

    /**
     * @param envelope the signed transaction as the network takes it.
     */
    Transaction(String envelope, String networkPassphrase) {
        whitelistableTransaction = new WhitelistableTransaction(envelope, networkPassphrase);
    }

    public WhitelistableTransaction getWhitelistableTransaction() {
        return whitelistableTransaction;
    }
}
