/*
 * Gives each asynchronous KinAccount operation a default body by wrapping the matching synchronous
 * method in a Callable inside a Request, so a subclass supplies only the *Sync methods and the
 * public address. Each Callable captures its arguments as final and calls the sync method only
 * when the Callable itself is called, not when the Request is created. Two accounts are equal only
 * when they have the same runtime class and equal non-null public addresses.
 */
package kin.sdk;

import java.math.BigDecimal;
import java.util.concurrent.Callable;

import kin.utils.Request;

/**
 * Partial implementation for the {@link KinAccount} interface.
 */
abstract class AbstractKinAccount implements KinAccount {

    @Override
    public Request<Transaction> buildTransaction(final String publicAddress, final BigDecimal amount, final int fee) {
        // This overload has no memo and forwards to the three-argument buildTransactionSync; any
        // exception from the sync method leaves through call().
        return new Request<>(new Callable<Transaction>() {
            @Override
            public Transaction call() throws Exception {
                return buildTransactionSync(publicAddress, amount, fee);
            }
        });
    }

    @Override
    public Request<Transaction> buildTransaction(final String publicAddress, final BigDecimal amount,
        final int fee, final String memo) {
        return new Request<>(new Callable<Transaction>() {
            @Override
            public Transaction call() throws Exception {
                return buildTransactionSync(publicAddress, amount, fee, memo);
            }
        });
    }

    @Override
    public Request<TransactionId> sendTransaction(final Transaction transaction) {
        return new Request<>(new Callable<TransactionId>() {
            @Override
            public TransactionId call() throws Exception {
                return sendTransactionSync(transaction);
            }
        });
    }

    @Override
    public Request<TransactionId> sendWhitelistTransaction(final String whitelist) {
        return new Request<>(new Callable<TransactionId>() {
            @Override
            public TransactionId call() throws Exception {
                return sendWhitelistTransactionSync(whitelist);
            }
        });
    }

    @Override
    public Request<Balance> getBalance() {
        return new Request<>(new Callable<Balance>() {
            @Override
            public Balance call() throws Exception {
                return getBalanceSync();
            }
        });
    }

    @Override
    public Request<Integer> getStatus() {
        return new Request<>(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                return getStatusSync();
            }
        });
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        // The class check above means o has this same runtime class, so the cast cannot fail.
        KinAccount that = (KinAccount) o;
        // An account with no public address equals only itself: two distinct instances whose
        // addresses are both null compare unequal.
        if (getPublicAddress() == null || that.getPublicAddress() == null) {
            return false;
        }
        return getPublicAddress().equals(that.getPublicAddress());
    }
}
