/*
 * Builds and sends a Kin payment for an ActionScript caller and answers asynchronously. The
 * function returns a Bridge Call at once, and the ResultCallback later resolves it with the
 * transaction id string or rejects it with the error message. Argument errors, a missing Call or
 * any exception during setup return null instead.
 */
package org.selrenix.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.github.airext.bridge.Bridge;
import com.github.airext.bridge.Call;

import java.math.BigDecimal;

import kin.sdk.TransactionId;
import kin.utils.ResultCallback;

import org.selrenix.Kin_2;
import org.selrenix.managers.KinAccountManager;

public class KinAccountBuildAndSendTransactionFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.d(Kin_2.TAG, "KinAccountBuildAndSendTransactionFunction");

        // The arguments, in order, are client id, account index, destination public address,
        // amount as a Number, integer fee and memo string.
        if (args.length < 6) {
            Log.e(Kin_2.TAG, "Not enough arguments, expected 6 but got " + args.length);
            return null;
        }

        try {
            Integer clientId = args[0].getAsInt();
            int accountId = args[1].getAsInt();
            String destinationPublicAddress = args[2].getAsString();
            // Built from the double's decimal form, so 0.1 stays 0.1.
            BigDecimal amount = BigDecimal.valueOf(args[3].getAsDouble());
            int fee = args[4].getAsInt();
            String memo = args[5].getAsString();

            // The Call is obtained before the request is started, so if none is available no
            // transaction is built or sent.
            final Call call = Bridge.call(context);
            if (call == null) {
                Log.d(Kin_2.TAG, "Unable ANXBridge's Call instance.");
                return null;
            }

            KinAccountManager.buildAndSendTransaction(clientId, accountId, destinationPublicAddress, amount, fee, memo)
                .run(new ResultCallback<TransactionId>() {
                    @Override
                    public void onResult(TransactionId result) {
                        Log.d(Kin_2.TAG, "Transaction sent, transactionId = " + result);
                        // Only the id string is passed back, not the TransactionId object.
                        call.result(result.id());
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e(Kin_2.TAG, "Error during building and sending a Transaction: " + e.getMessage());
                        call.reject(e.getMessage());
                    }
                });

            return call.toFREObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
