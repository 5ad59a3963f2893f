/*
 * Immutable value for one payment parsed from the network's payment list: the timestamp text,
 * source and destination addresses, amount, transaction id, fee and decoded memo. Every field is
 * set once in the constructor and read through its getter.
 */
package kin.sdk;

import java.math.BigDecimal;

/**
 * A payment the network applied, to or from an account.
 */
public class PaymentInfo {

    /**
     * The timestamp is kept as the text the network sent, not parsed.
     */
    private final String createdAt;
    private final String sourcePublicKey;
    private final String destinationPublicKey;
    private final BigDecimal amount;
    private final TransactionId hash;
    /**
     * Integer count of smallest units; 100 means 0.001.
     */
    private final long fee;
    private final String memo;

    PaymentInfo(String createdAt, String sourcePublicKey, String destinationPublicKey, BigDecimal amount,
        TransactionId hash, long fee, String memo) {
        this.createdAt = createdAt;
        this.sourcePublicKey = sourcePublicKey;
        this.destinationPublicKey = destinationPublicKey;
        this.amount = amount;
        this.hash = hash;
        this.fee = fee;
        this.memo = memo;
    }

    public String createdAt() {
        return createdAt;
    }

    public String sourcePublicKey() {
        return sourcePublicKey;
    }

    public String destinationPublicKey() {
        return destinationPublicKey;
    }

    public BigDecimal amount() {
        return amount;
    }

    public TransactionId hash() {
        return hash;
    }

    /**
     * The fee, in the network's smallest unit, 0.00001.
     */
    public long fee() {
        return fee;
    }

    public String memo() {
        return memo;
    }
}
