/*
 * Starts sending a whitelist transaction for one account of one client, without blocking, and
 * returns a bridge Call to ActionScript at once. KinAccountManager builds the request from the
 * client id, the account index and the whitelist string. When the request's callback fires, it
 * settles the Call: with the transaction id string on success, or a rejection carrying the
 * exception message on failure.
 */
package org.selrenix.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.github.airext.bridge.Bridge;
import com.github.airext.bridge.Call;

import kin.sdk.TransactionId;
import kin.utils.ResultCallback;

import org.selrenix.managers.KinAccountManager;

public class KinAccountSendWhitelistTransactionFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.d("kin-air-sdk", "KinAccountSendWhitelistTransactionFunction");

        if ( args.length < 3 ) {
            Log.e("kin-air-sdk", "Not enough arguments, expected 3 but got " + args.length);
            return null;
        }

        try {
            Integer kinClientId = args[ 0 ].getAsInt();
            int accountIndex = args[ 1 ].getAsInt();
            String whitelist = args[ 2 ].getAsString();

            // The Call is final because both callbacks capture it; if the bridge cannot supply
            // one, null is returned and nothing is sent.
            final Call call = Bridge.call(context);
            if (null == call) {
                Log.d("kin-air-sdk", "Unable ANXBridge's Call instance.");
                return null;
            }

            KinAccountManager.sendWhitelistTransaction(
                    kinClientId,
                    accountIndex,
                    whitelist
            ).run(new ResultCallback<TransactionId>() {
                @Override
                public void onResult(TransactionId result) {
                    Log.d("kin-air-sdk", "Whitelist Transaction sent, transactionId = " + result);
                    call.result(result.id());
                }

                @Override
                public void onError(Exception e) {
                    Log.e("kin-air-sdk", "Error during sending a Whitelist Transaction: " + e.getMessage());
                    call.reject(e.getMessage());
                }
            });

            // Returned as soon as the request is started, so the outcome reaches the caller only
            // through result or reject on this Call.
            return call.toFREObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
