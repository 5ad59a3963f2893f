/*
 * Fetches an account's balance asynchronously for ActionScript. It looks up the KinClient by id
 * and the account by index, starts the account's balance Request, and returns a Bridge Call that
 * the callback later resolves with a BalanceResultValue or rejects with the error message. Lookup
 * failures, a missing Call or setup exceptions return null.
 */
package org.selrenix.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.github.airext.bridge.Bridge;
import com.github.airext.bridge.Call;

import kin.sdk.Balance;
import kin.sdk.KinAccount;
import kin.sdk.KinClient;
import kin.utils.ResultCallback;

import org.selrenix.Kin_2;
import org.selrenix.managers.InstanceRegistry;
import org.selrenix.values.BalanceResultValue;

public class KinAccountGetBalanceFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.d(Kin_2.TAG, "KinAccountGetBalanceFunction");

        if (args.length < 2) {
            Log.e(Kin_2.TAG, "Not enough arguments, expected 2 but got " + args.length);
            return null;
        }

        try {
            int clientId = args[0].getAsInt();
            int accountId = args[1].getAsInt();

            KinClient kinClient = InstanceRegistry.instance.KinClient.get(clientId);

            // Unlike the other lookups, an unknown client id returns null without logging.
            if (kinClient == null) {
                return null;
            }

            KinAccount account = kinClient.getAccount(accountId);
            if (account == null) {
                Log.d(Kin_2.TAG, "Unable to get KinAccount at index " + accountId);
                return null;
            }

            // The Call is taken before the request runs, so a failure here returns before any
            // balance query starts.
            final Call call = Bridge.call(context);
            if (call == null) {
                Log.d(Kin_2.TAG, "Unable ANXBridge's Call instance.");
                return null;
            }
            Log.d(Kin_2.TAG, "Attempt to get a balance");

            account.getBalance().run(
                    new ResultCallback<Balance>() {
                        @Override
                        public void onResult(Balance result) {
                            Log.d(Kin_2.TAG, "Balance received " + result);
                            // BalanceResultValue wraps the Balance so it can be passed to
                            // ActionScript through the Call.
                            call.result(new BalanceResultValue(result));
                        }

                        @Override
                        public void onError(Exception e) {
                            Log.d(Kin_2.TAG, "Error on getting balance " + e.getMessage());
                            call.reject(e.getMessage());
                        }
                    }
            );

            // The Call is returned right after the request is started, and the balance arrives
            // through it once a callback fires.
            return call.toFREObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
