/*
 * Deletes one account, by index, from a registered client. KinAccountManager.deleteKinAccount is
 * called with the client id and index before KinClient.deleteAccount removes the account itself.
 * Nothing is returned in any case. A missing client stops the work before either step, and an
 * exception from the manager step skips the SDK deletion.
 */
package org.selrenix.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import kin.sdk.KinClient;

import org.selrenix.managers.InstanceRegistry;
import org.selrenix.managers.KinAccountManager;

public class KinClientDeleteAccountFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.d("kin-air-sdk", "KinClientDeleteAccountFunction");

        if ( args.length < 2 ) {
            Log.e("kin-air-sdk", "Not enough arguments, expected 2 but got " + args.length);
            return null;
        }

        try {
            int kinClientId = args[ 0 ].getAsInt();
            int kinAccountIndex = args[ 1 ].getAsInt();

            KinClient client = InstanceRegistry.instance.KinClient.get(kinClientId);
            if (null == client) {
                Log.d("kin-air-sdk", "Unable to get KinClient instance with id: " + kinClientId);
                return null;
            }

            // The listeners go first, while the account can still be found at its index.
            KinAccountManager.deleteKinAccount(kinClientId, kinAccountIndex);

            client.deleteAccount(kinAccountIndex);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
