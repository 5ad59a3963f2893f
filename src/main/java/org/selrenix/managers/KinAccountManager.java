package org.selrenix.managers;

import android.util.Log;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kin.sdk.Balance;
import kin.sdk.EventListener;
import kin.sdk.KinAccount;
import kin.sdk.KinClient;
import kin.sdk.ListenerRegistration;
import kin.sdk.PaymentInfo;
import kin.sdk.Transaction;
import kin.sdk.TransactionId;
import kin.sdk.WhitelistableTransaction;
import kin.sdk.exception.CreateAccountException;
import kin.utils.Request;

import org.selrenix.Kin_2;
import org.selrenix.utils.serialization.BalanceCoder;
import org.selrenix.utils.serialization.PaymentInfoCoder;

public class KinAccountManager {
    /**
     * ListenerRegistration instances for each kin account.
     */
    protected static Map<KinAccount, List<ListenerRegistration>> listeners = new HashMap<>();

    /**
     * Create KinAccount for client with provided ID and register listeners.
     * @param clientId ID of KinClient for which account will be added.
     * @return index of created account.
     * @throws CreateAccountException
     */
    public static Integer addKinAccount(final int clientId) throws CreateAccountException {
        // A null client means the id was never issued or was removed; returning null instead of
        // throwing leaves the caller to check.
        KinClient client = InstanceRegistry.instance.KinClient.get(clientId);
        if (client == null) {
            Log.e("kin-air-sdk", "Can't create KinAccount instance due to KinClient with kinId " + clientId + " not found.");
            return null;
        }
        final KinAccount account = client.addAccount();
        // Looked up by identity right after addAccount, so it is the account's position at
        // creation time; it is captured once and reused in every event below.
        final Integer accountIndex = findAccountIndex(client, account);

        // Three registrations are kept together so deleteKinAccount can remove each one.
        List<ListenerRegistration> listeners = new ArrayList<>();
        ListenerRegistration lr = account.addBalanceListener(new EventListener<Balance>() {
            @Override
            public void onEvent(Balance data) {
                // The JSON is built by concatenation; if balanceToJSON returns null the payload
                // field reads null.
                Kin_2.dispatch("KinAccount.Balance.Change", "{\"clientId\": " + clientId + ", \"accountIndex\": " + String.valueOf(accountIndex) +
                        ", \"payload\":" + BalanceCoder.balanceToJSON(data) + "}");
            }
        });
        listeners.add(lr);

        lr = account.addAccountCreationListener(new EventListener<Void>() {
            @Override
            public void onEvent(Void data) {
                Kin_2.dispatch("KinAccount.Account.Create", "{\"clientId\": " + clientId + ", \"accountIndex\": " + String.valueOf(accountIndex) + "}");
            }
        });
        listeners.add(lr);

        lr = account.addPaymentListener(new EventListener<PaymentInfo>() {
            @Override
            public void onEvent(PaymentInfo data) {
                Kin_2.dispatch("KinAccount.Payment.Status", "{\"clientId\": " + clientId + ", \"accountIndex\": " + String.valueOf(accountIndex) +
                        ", \"payload\":" + PaymentInfoCoder.paymentInfoToJSON(data) + "}");
            }
        });
        listeners.add(lr);
        // Keyed by the account object itself, so deletion must resolve the same object through
        // getKinAccount to find these registrations.
        KinAccountManager.listeners.put(account, listeners);
        return accountIndex;
    }

    /**
     * Remove the listeners registered for the Kin account of client with provided ID at provided index.
     * @param clientId ID of KinClient to which kin account belongs.
     * @param accountIndex Index of an account to delete.
     */
    public static void deleteKinAccount(int clientId, int accountIndex) {
        KinAccount kinAccount = getKinAccount(clientId, accountIndex);
        if (kinAccount == null) {
            Log.e("kin-air-sdk", "Can't find KinAccount instance with clientId " + clientId + " at index " + accountIndex);
            return;
        }
        // Removing the entry before detaching means a second delete of the same account logs an
        // error instead of removing twice.
        List<ListenerRegistration> listeners = KinAccountManager.listeners.remove(kinAccount);
        if (listeners == null) {
            Log.e("kin-air-sdk", "Something went wrong, can't obtain listener registration for an account of client with id " + clientId + " at index " + accountIndex);
            return;
        }

        for (ListenerRegistration listener : listeners) {
            listener.remove();
        }
    }

    /**
     * Build and send transaction to the wallet.
     * @param clientId ID of KinClient to which kin account belongs.
     * @param accountIndex Index of an account which should be used to build and send transaction.
     * @param publicAddress Receiver's wallet public address.
     * @param amount Amount of kin.
     * @param fee Fee amount of kin.
     * @param memo A memo associated with the transaction.
     * @return request with the transaction ID or error.
     */
    public static Request<TransactionId> buildAndSendTransaction(final int clientId, final int accountIndex, final String publicAddress, final BigDecimal amount, final int fee, final String memo) {
        // The lookup happens inside call, so the account is resolved when the request runs, not
        // when it is created.
        return new Request<TransactionId>(new Callable<TransactionId>() {
            @Override
            public TransactionId call() throws Exception {
                KinAccount kinAccount = getKinAccount(clientId, accountIndex);
                if (kinAccount == null) {
                    throw new Exception("Can't find KinAccount instance with clientId " + clientId + " at index " + accountIndex);
                }
                // Built and sent in the same call, so a failure in either step surfaces as the
                // request's error.
                Transaction transaction = kinAccount.buildTransactionSync(publicAddress, amount, fee, memo);
                return kinAccount.sendTransactionSync(transaction);
            }
        });
    }

    /**
     * Build transaction and retrieve its whitelistable form.
     * @param clientId ID of KinClient to which kin account belongs.
     * @param accountIndex Index of an account which should be used to build transaction.
     * @param publicAddress Receiver's wallet public address.
     * @param amount Amount of kin.
     * @param fee Fee amount of kin.
     * @param memo A memo associated with the transaction.
     * @return request with the whitelistable transaction or error.
     */
    public static Request<WhitelistableTransaction> buildWhitelistableTransaction(final int clientId, final int accountIndex, final String publicAddress, final BigDecimal amount, final int fee, final String memo) {
        return new Request<WhitelistableTransaction>(new Callable<WhitelistableTransaction>() {
            @Override
            public WhitelistableTransaction call() throws Exception {
                KinAccount kinAccount = getKinAccount(clientId, accountIndex);
                if (kinAccount == null) {
                    throw new Exception("Can't find KinAccount instance with clientId " + clientId + " at index " + accountIndex);
                }
                Transaction transaction = kinAccount.buildTransactionSync(publicAddress, amount, fee, memo);
                // Only builds; nothing is sent here, so the result must be passed to
                // sendWhitelistTransaction separately.
                return transaction.getWhitelistableTransaction();
            }
        });
    }

    /**
     * Send whitelist transaction.
     * @param clientId ID of KinClient to which kin account belongs.
     * @param accountIndex Index of an account which should be used to send transaction.
     * @param whitelistTransaction Whitelist transaction string to be sent.
     * @return request with the transaction ID or error if tx wasn't sent.
     */
    public static Request<TransactionId> sendWhitelistTransaction(final int clientId, final int accountIndex, final String whitelistTransaction) {
        return new Request<TransactionId>(new Callable<TransactionId>() {
            @Override
            public TransactionId call() throws Exception {
                KinAccount kinAccount = getKinAccount(clientId, accountIndex);
                if (kinAccount == null) {
                    throw new Exception("Can't find KinAccount instance with clientId " + clientId + " at index " + accountIndex);
                }
                return kinAccount.sendWhitelistTransactionSync(whitelistTransaction);
            }
        });
    }

    /**
     * Returns null when the client id is unknown; the log text mentions creating even when this is
     * a plain lookup.
     */
    public static KinAccount getKinAccount(int clientId, int accountIndex) {
        KinClient client = InstanceRegistry.instance.KinClient.get(clientId);
        if (client == null) {
            Log.e("kin-air-sdk", "Can't create KinAccount instance due to KinClient with kinId " + clientId + " not found.");
            return null;
        } else {
            return client.getAccount(accountIndex);
        }
    }

    /**
     * Return the index of the provided account containing in provided kinClient.
     * @param kinClient KinClient instance.
     * @param account KinAccount instance.
     * @return index of the found account or <strong>null</strong> if no account was found.
     */
    public static Integer findAccountIndex(KinClient kinClient, KinAccount account) {
        // Compares with == so only the very same account object matches, not an equal one; null is
        // returned when none matches.
        for (int i = 0; i < kinClient.getAccountCount(); i++) {
            if (account == kinClient.getAccount(i)) {
                return i;
            }
        }
        return null;
    }
}
