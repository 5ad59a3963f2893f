package kin.sdk;

import java.io.IOException;
import java.math.BigDecimal;

import kin.sdk.exception.CryptoException;
import kin.utils.Request;

/**
 * An account of a {@link KinClient}: its key, and what it does on the network. Each Request runs
 * its *Sync counterpart; the *Sync members block until the network answers and throw with its
 * reason when it refuses.
 */
public interface KinAccount {

    /**
     * @return the account's public address, or null once the account was deleted.
     */
    String getPublicAddress();

    /**
     * @return a json string with the account's key, encrypted with the password.
     */
    String export(String password) throws CryptoException;

    Request<Transaction> buildTransaction(String publicAddress, BigDecimal amount, int fee);

    Request<Transaction> buildTransaction(String publicAddress, BigDecimal amount, int fee, String memo);

    /**
     * Builds and signs a payment; nothing is sent. The fee counts in the network's smallest unit,
     * 0.00001.
     */
    Transaction buildTransactionSync(String publicAddress, BigDecimal amount, int fee);

    Transaction buildTransactionSync(String publicAddress, BigDecimal amount, int fee, String memo);

    Request<TransactionId> sendTransaction(Transaction transaction);

    TransactionId sendTransactionSync(Transaction transaction) throws IOException;

    Request<TransactionId> sendWhitelistTransaction(String whitelist);

    /**
     * Sends a transaction payload as it came back from the app's whitelisting server.
     */
    TransactionId sendWhitelistTransactionSync(String whitelist) throws IOException;

    Request<Balance> getBalance();

    Balance getBalanceSync() throws IOException;

    Request<Integer> getStatus();

    /**
     * @return 0 before the account is on the network, 1 after.
     */
    int getStatusSync() throws IOException;

    /**
     * Reports each new balance of the account.
     */
    ListenerRegistration addBalanceListener(EventListener<Balance> listener);

    /**
     * Reports each new payment to or from the account.
     */
    ListenerRegistration addPaymentListener(EventListener<PaymentInfo> listener);

    /**
     * Fires once, when the account is first seen on the network.
     */
    ListenerRegistration addAccountCreationListener(EventListener<Void> listener);
}
