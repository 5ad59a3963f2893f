/*
 * Builds a whitelistable transaction without sending it, and returns a Bridge Call that is later
 * resolved with a JSON string or rejected with an error message. The six arguments match the
 * build-and-send function: client id, account index, destination address, amount, integer fee and
 * memo. Invalid arguments, a missing Call or a setup exception return null.
 */
package org.selrenix.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.github.airext.bridge.Bridge;
import com.github.airext.bridge.Call;

import java.math.BigDecimal;

import kin.sdk.WhitelistableTransaction;
import kin.utils.ResultCallback;

import org.json.JSONException;
import org.json.JSONObject;
import org.selrenix.Kin_2;
import org.selrenix.managers.KinAccountManager;

public class KinAccountBuildWhitelistableTransactionFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.d(Kin_2.TAG, "KinAccountBuildWhitelistableTransactionFunction");

        if (args.length < 6) {
            Log.e(Kin_2.TAG, "Not enough arguments, expected 6 but got " + args.length);
            return null;
        }

        try {
            Integer clientId = args[0].getAsInt();
            int accountId = args[1].getAsInt();
            String destinationPublicAddress = args[2].getAsString();
            // Converted from the double's decimal form, so amounts take the decimal typed.
            BigDecimal amount = BigDecimal.valueOf(args[3].getAsDouble());
            int fee = args[4].getAsInt();
            String memo = args[5].getAsString();

            // Taking the Call first means nothing is built when the Bridge cannot supply one.
            final Call call = Bridge.call(context);
            if (call == null) {
                Log.d(Kin_2.TAG, "Unable ANXBridge's Call instance.");
                return null;
            }

            KinAccountManager.buildWhitelistableTransaction(clientId, accountId, destinationPublicAddress, amount, fee, memo)
                .run(new ResultCallback<WhitelistableTransaction>() {
                    @Override
                    public void onResult(WhitelistableTransaction result) {
                        Log.d(Kin_2.TAG, "Build whitelistable transaction sent, transaction = " + result.toString());
                        try {
                            // The result is serialised as {"networkPassphrase": ...,
                            // "transactionPayload": ...}, with both values taken from the
                            // WhitelistableTransaction, so the ActionScript side must parse this
                            // JSON to read them.
                            JSONObject object = new JSONObject();

                            object.put("networkPassphrase", result.getNetworkPassphrase());
                            object.put("transactionPayload", result.getTransactionPayload());

                            call.result(object.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                            call.reject(e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e(Kin_2.TAG, "Error during building a Whitelistable Transaction: " + e.getMessage());
                        // Errors from the manager's request reach the caller only as their message
                        // text.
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
