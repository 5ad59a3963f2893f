/*
 * Reads a client id and an account index, looks the client up in InstanceRegistry and fetches the
 * account at that index. It then returns the Kin SDK's getStatusSync result for that account,
 * wrapped as an FREObject. Too few arguments, a missing client, a missing account and any thrown
 * exception all give null to the caller.
 */
package org.selrenix.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import kin.sdk.KinAccount;
import kin.sdk.KinClient;

import org.selrenix.managers.InstanceRegistry;

public class KinAccountGetStatusSyncFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.d("kin-air-sdk", "KinAccountGetStatusSyncFunction");

        if ( args.length < 2 ) {
            Log.e("kin-air-sdk", "Not enough arguments, expected 2 but got " + args.length);
            return null;
        }

        try {
            int clientId = args[ 0 ].getAsInt();
            int accountId = args[ 1 ].getAsInt();

            KinClient client = InstanceRegistry.instance.KinClient.get(clientId);
            if (null == client) {
                Log.d("kin-air-sdk", "Unable to get KinClient with id: " + clientId);
                return null;
            }

            KinAccount account = client.getAccount(accountId);
            if (null == account) {
                Log.d("kin-air-sdk", "Unable to get KinAccount at index " + accountId);
                return null;
            }

            // The status call runs on the thread that invoked the extension, and any SDK exception
            // it throws is caught below and becomes null.
            return FREObject.newObject(account.getStatusSync());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
