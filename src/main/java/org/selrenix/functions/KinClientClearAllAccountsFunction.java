/*
 * Deletes every account the client registered under the given id holds, using
 * KinClient.clearAllAccounts. No value comes back in any case: success, a missing client, too few
 * arguments and exceptions all give null, so the caller cannot tell them apart from the return
 * value.
 */
package org.selrenix.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import kin.sdk.KinClient;

import org.selrenix.managers.InstanceRegistry;

public class KinClientClearAllAccountsFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.d("kin-air-sdk", "KinClientClearAllAccountsFunction");

        if ( args.length < 1 ) {
            Log.e("kin-air-sdk", "Not enough arguments, expected 1 but got " + args.length);
            return null;
        }

        try {
            int kinClientId = args[ 0 ].getAsInt();

            KinClient client = InstanceRegistry.instance.KinClient.get(kinClientId);
            if (null == client) {
                Log.e("kin-air-sdk", "Can't obtain KinClient instance with id: " + kinClientId);
                return null;
            }

            client.clearAllAccounts();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
