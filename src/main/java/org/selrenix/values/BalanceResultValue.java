/*
 * Wraps a Kin balance as a bridge call result, taking its value once at construction and building
 * an org.selrenix.sdk.data.Balance object from it when the result is read.
 */
package org.selrenix.values;

import com.adobe.fre.FREASErrorException;
import com.adobe.fre.FREInvalidObjectException;
import com.adobe.fre.FRENoSuchNameException;
import com.adobe.fre.FREObject;
import com.adobe.fre.FRETypeMismatchException;
import com.adobe.fre.FREWrongThreadException;
import com.github.airext.bridge.CallResultValue;

import kin.sdk.Balance;

public class BalanceResultValue implements CallResultValue {
    public BalanceResultValue(Balance balance) {
        // Converting to double here means later reads never touch the Balance again, though very
        // long decimal amounts may lose precision.
        _balance = balance.value().doubleValue();
    }
    private double _balance;

    @Override
    public FREObject toFREObject() throws FRETypeMismatchException, FREInvalidObjectException, FREWrongThreadException, IllegalStateException {
        FREObject freBalance = null;
        try {
            freBalance = FREObject.newObject(
                "org.selrenix.sdk.data.Balance",
                new FREObject[]{
                    FREObject.newObject(_balance)
                }
            );
        } catch (FREASErrorException e) {
            // A script error or missing class is only printed, so the caller gets null instead of
            // an object.
            e.printStackTrace();
        } catch (FRENoSuchNameException e) {
            e.printStackTrace();
        }

        return freBalance;
    }
}
