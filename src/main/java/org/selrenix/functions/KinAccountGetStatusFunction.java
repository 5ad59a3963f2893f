/*
 * Queries an account's status asynchronously for ActionScript. It finds the client by registry id
 * and the account by index, starts the account's status Request, and returns a Bridge Call that
 * the callback later resolves with the integer status or rejects with the error message. Argument,
 * lookup or Call failures return null, as do setup exceptions.
 */
package org.selrenix.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.github.airext.bridge.Bridge;
import com.github.airext.bridge.Call;

import kin.sdk.KinAccount;
import kin.sdk.KinClient;
import kin.utils.ResultCallback;

import org.selrenix.Kin_2;
import org.selrenix.managers.InstanceRegistry;

public class KinAccountGetStatusFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.d(Kin_2.TAG, "KinAccountGetStatusFunction");

        if (args.length < 2) {
            Log.e(Kin_2.TAG, "Not enough arguments, expected 2 but got " + args.length);
            return null;
        }

        try {
            int clientId = args[0].getAsInt();
            int accountId = args[1].getAsInt();

            KinClient kinClient = InstanceRegistry.instance.KinClient.get(clientId);

            if (kinClient == null) {
                Log.d(Kin_2.TAG, "Unable to get KinClient instance with id: " + clientId);
                return null;
            }

            KinAccount account = kinClient.getAccount(accountId);
            if (account == null) {
                Log.d(Kin_2.TAG, "Unable to get KinAccount at index " + accountId);
                return null;
            }

            // The Call is obtained before the request starts, so if none is available no status
            // query is made.
            final Call call = Bridge.call(context);
            if (call == null) {
                Log.d(Kin_2.TAG, "Unable ANXBridge's Call instance.");
                return null;
            }
            Log.d(Kin_2.TAG, "Attempt to get KinAccount status");

            account.getStatus().run(
                    new ResultCallback<Integer>() {
                        @Override
                        public void onResult(Integer result) {
                            Log.d(Kin_2.TAG, "Status received: " + result);
                            // The Integer status goes to ActionScript unchanged; this code does
                            // not interpret its values.
                            call.result(result);
                        }

                        @Override
                        public void onError(Exception e) {
                            Log.d(Kin_2.TAG, "Error on getting status " + e.getMessage());
                            // Only the exception's message is passed back, and the stack trace is
                            // not printed on this path.
                            call.reject(e.getMessage());
                        }
                    }
            );

            return call.toFREObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
