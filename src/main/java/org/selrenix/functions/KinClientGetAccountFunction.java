/*
 * Takes the account at a given index of a registered client and returns, as an FREObject, the
 * index that KinAccountManager.findAccountIndex reports for that account.
 */
package org.selrenix.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import kin.sdk.KinAccount;
import kin.sdk.KinClient;

import org.selrenix.managers.InstanceRegistry;
import org.selrenix.managers.KinAccountManager;

public class KinClientGetAccountFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.d("kin-air-sdk", "KinClientGetAccountFunction");

        if ( args.length < 2 ) {
            Log.e("kin-air-sdk", "Not enough arguments, expected 2 but got " + args.length);
            return null;
        }

        try {
            int clientId = args[ 0 ].getAsInt();
            int accountIndex = args[ 1 ].getAsInt();

            KinClient client = InstanceRegistry.instance.KinClient.get(clientId);
            if (null == client) {
                Log.e("kin-air-sdk", "Can't obtain KinClient instance with id: " + clientId);
                return null;
            }

            // The account is not null-checked here, so whatever getAccount returns goes straight
            // to findAccountIndex, including null for an index with no account, and the manager
            // decides the result for that case.
            KinAccount account = client.getAccount(accountIndex);
            Integer index = KinAccountManager.findAccountIndex(client, account);

            return FREObject.newObject(index);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
