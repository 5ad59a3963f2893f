/*
 * Returns an account's balance directly as the FREObject of a BalanceResultValue, computed inside
 * this call instead of through a Bridge Call. An unknown client id or account index, or any
 * exception from the query or the conversion, gives null.
 */
package org.selrenix.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import kin.sdk.KinAccount;
import kin.sdk.KinClient;

import org.selrenix.Kin_2;
import org.selrenix.managers.InstanceRegistry;
import org.selrenix.values.BalanceResultValue;

public class KinAccountGetBalanceSyncFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.d(Kin_2.TAG, "KinAccountGetBalanceSyncFunction");

        if (args.length < 2) {
            Log.e(Kin_2.TAG, "Not enough arguments, expected 2 but got " + args.length);
            return null;
        }

        try {
            int clientId = args[0].getAsInt();
            int accountId = args[1].getAsInt();

            KinClient kinClient = InstanceRegistry.instance.KinClient.get(clientId);

            if (kinClient == null) {
                Log.d(Kin_2.TAG, "Unable to get KinClient with id" + clientId);
                return null;
            }

            KinAccount account = kinClient.getAccount(accountId);
            if (account == null) {
                Log.d(Kin_2.TAG, "Unable to get KinAccount at index " + accountId);
                return null;
            }

            // getBalanceSync either returns the Balance or throws, and a throw lands in the catch
            // and yields null.
            return new BalanceResultValue(account.getBalanceSync()).toFREObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
