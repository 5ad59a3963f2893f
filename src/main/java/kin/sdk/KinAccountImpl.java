/*
 * Implements an account. It builds signed payment envelopes locally, sends them and queries
 * balance, status and payments through Environment.request, and runs each listener as a polling
 * Watch on one shared daemon scheduler. Each Watch's check() compares the newest answer with what
 * it has already seen and calls the listener only on a change; an IOException just waits for the
 * next poll. markDeleted cancels every registered watch and nulls the key pair, after which
 * key-using methods throw IllegalStateException and getPublicAddress returns null. markDeleted and
 * watch both lock the account, so no watch can be registered while the account is being deleted.
 */
package kin.sdk;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

import kin.base.KeyPair;
import kin.sdk.exception.CryptoException;

/**
 * An account over its {@link KeyPair}, talking to the network of its {@link Environment}.
 */
final class KinAccountImpl extends AbstractKinAccount {

    /**
     * Values returned by getStatusSync.
     */
    static final int STATUS_NOT_CREATED = 0;
    static final int STATUS_CREATED = 1;

    /**
     * Listeners ask the network this often whether something changed.
     */
    private static final long WATCH_INTERVAL_MILLIS = 500;
    /**
     * A single thread serves the listeners of every account, so one slow check delays the others;
     * daemon threads don't keep the JVM alive.
     */
    private static final ScheduledExecutorService watcher = Executors.newScheduledThreadPool(1, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "kin-account-watcher");
            thread.setDaemon(true);
            return thread;
        }
    });
    /**
     * Supplies the random nonce written into each transaction body.
     */
    private static final SecureRandom random = new SecureRandom();

    private final Environment environment;
    private final BackupRestore backupRestore;
    /**
     * Only changed inside the synchronized markDeleted and watch.
     */
    private final List<ListenerRegistration> registrations = new ArrayList<>();
    /**
     * Volatile so that watcher and caller threads see the null set by markDeleted without taking
     * the lock.
     */
    private volatile KeyPair keyPair;

    KinAccountImpl(KeyPair keyPair, Environment environment, BackupRestore backupRestore) {
        this.keyPair = keyPair;
        this.environment = environment;
        this.backupRestore = backupRestore;
    }

    /**
     * Called once the account left its client: its listeners stop and its address turns null.
     */
    synchronized void markDeleted() {
        // cancel(false) lets a check that is already running finish, but no further runs start.
        for (ListenerRegistration registration : registrations) {
            registration.remove();
        }
        registrations.clear();
        keyPair = null;
    }

    private KeyPair keyPair() {
        // Read once into a local, so the check and the return use the same value even if
        // markDeleted runs in between.
        KeyPair current = keyPair;
        if (current == null) {
            throw new IllegalStateException("The account was deleted");
        }
        return current;
    }

    @Override
    public String getPublicAddress() {
        KeyPair current = keyPair;
        return current == null ? null : current.getAccountId();
    }

    @Override
    public String export(String password) throws CryptoException {
        return backupRestore.exportWallet(keyPair(), password);
    }

    @Override
    public Transaction buildTransactionSync(String publicAddress, BigDecimal amount, int fee) {
        return buildTransactionSync(publicAddress, amount, fee, null);
    }

    /**
     * The amount is rounded to the network's smallest unit, 0.00001.
     */
    @Override
    public Transaction buildTransactionSync(String publicAddress, BigDecimal amount, int fee, String memo) {
        KeyPair signer = keyPair();
        // Newline-separated body: sender, destination, amount at 5 decimals rounded HALF_UP (12.5
        // becomes 12.50000, 0.100005 becomes 0.10001), fee, a random long so that identical
        // payments still differ, and the memo or an empty line.
        String body = signer.getAccountId() + "\n" + publicAddress + "\n"
            + amount.setScale(5, RoundingMode.HALF_UP).toPlainString() + "\n" + fee + "\n"
            + random.nextLong() + "\n" + (memo == null ? "" : memo);
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        Base64.Encoder encoder = Base64.getEncoder();
        // Envelope is the Base64 body, a dot, then the Base64 signature over the same body bytes.
        String envelope = encoder.encodeToString(bytes) + "." + encoder.encodeToString(signer.sign(bytes));
        return new Transaction(envelope, environment.getNetworkPassphrase());
    }

    @Override
    public TransactionId sendTransactionSync(Transaction transaction) throws IOException {
        // A built transaction goes through the same path as a whitelisted one: its payload is
        // posted unchanged.
        return sendWhitelistTransactionSync(transaction.getWhitelistableTransaction().getTransactionPayload());
    }

    @Override
    public TransactionId sendWhitelistTransactionSync(String whitelist) throws IOException {
        // The trimmed response body is taken as the transaction id.
        return new TransactionId(environment.request("POST", "/transactions", whitelist));
    }

    @Override
    public Balance getBalanceSync() throws IOException {
        // The network answers with the balance as a plain decimal string.
        return new Balance(new BigDecimal(environment.request("GET", "/accounts/" + keyPair().getAccountId(), null)));
    }

    @Override
    public int getStatusSync() throws IOException {
        // The balance request serves as an existence check: a 404 becomes FileNotFoundException
        // and means not created, while any other IOException propagates to the caller.
        try {
            getBalanceSync();
            return STATUS_CREATED;
        } catch (FileNotFoundException e) {
            return STATUS_NOT_CREATED;
        }
    }

    /**
     * The payments to or from the account, oldest first.
     */
    private List<PaymentInfo> getPaymentsSync() throws IOException {
        List<PaymentInfo> payments = new ArrayList<>();
        String lines = environment.request("GET", "/accounts/" + keyPair().getAccountId() + "/payments", null);
        // One payment per line; empty lines, such as one left by a trailing newline, are skipped.
        for (String line : lines.split("\n")) {
            if (line.isEmpty()) {
                continue;
            }
            // createdAt, source, destination, amount, hash, fee, memo
            String[] fields = line.split("\t", 7);
            // The limit of 7 keeps any tabs inside the memo in the last field; the memo is
            // URL-decoded, so "+" becomes a space.
            payments.add(new PaymentInfo(fields[0], fields[1], fields[2], new BigDecimal(fields[3]),
                new TransactionId(fields[4]), Long.parseLong(fields[5]),
                URLDecoder.decode(fields[6], StandardCharsets.UTF_8)));
        }
        return payments;
    }

    @Override
    public ListenerRegistration addBalanceListener(final EventListener<Balance> listener) {
        return watch(new Watch() {
            // Null until the first successful check, so the first balance seen is always reported.
            private BigDecimal last;

            @Override
            void check() throws IOException {
                Balance balance = getBalanceSync();
                // compareTo ignores scale, so 100.0 and 100.00 count as the same balance and fire
                // nothing.
                if (last == null || last.compareTo(balance.value()) != 0) {
                    last = balance.value();
                    listener.onEvent(balance);
                }
            }
        });
    }

    @Override
    public ListenerRegistration addPaymentListener(final EventListener<PaymentInfo> listener) {
        return watch(new Watch() {
            // Number of payments already passed on; since the list is oldest first, new payments
            // are at its end. The first check reports every existing payment.
            private int reported;

            @Override
            void check() throws IOException {
                List<PaymentInfo> payments = getPaymentsSync();
                for (; reported < payments.size(); reported++) {
                    listener.onEvent(payments.get(reported));
                }
            }
        });
    }

    @Override
    public ListenerRegistration addAccountCreationListener(final EventListener<Void> listener) {
        return watch(new Watch() {
            // Once set, the && short-circuits and no further status requests are made.
            private boolean created;

            @Override
            void check() throws IOException {
                if (!created && getStatusSync() == STATUS_CREATED) {
                    created = true;
                    listener.onEvent(null);
                }
            }
        });
    }

    private synchronized ListenerRegistration watch(Watch watch) {
        // Fails with IllegalStateException for a deleted account before anything is scheduled.
        keyPair();
        ListenerRegistration registration = new ListenerRegistration(
            watcher.scheduleWithFixedDelay(watch, 0, WATCH_INTERVAL_MILLIS, TimeUnit.MILLISECONDS));
        registrations.add(registration);
        return registration;
    }

    /**
     * One look at the network on behalf of a listener.
     */
    private abstract static class Watch implements Runnable {

        abstract void check() throws IOException;

        /**
         * Catching IOException keeps the task scheduled; any other exception escaping run would
         * suppress every later run of scheduleWithFixedDelay.
         */
        @Override
        public final void run() {
            try {
                check();
            } catch (IOException e) {
                // Not on the network yet, or the network is out of reach: look again next time.
            }
        }
    }
}
