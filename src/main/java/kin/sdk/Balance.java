package kin.sdk;

import java.math.BigDecimal;

/**
 * The balance of an account on the network.
 */
public class Balance {

    private final BigDecimal value;

    Balance(BigDecimal value) {
        this.value = value;
    }

    public BigDecimal value() {
        return value;
    }

    @Override
    public String toString() {
        return value.toPlainString();
    }
}
