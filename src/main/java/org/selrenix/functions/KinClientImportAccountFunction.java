/*
 * Imports an exported account into a registered client and reports the index it lands at. The
 * first argument selects the client, the second is the account JSON and the third is the
 * passphrase handed to KinClient.importAccount.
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

public class KinClientImportAccountFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.d("kin-air-sdk", "KinClientImportAccountFunction");

        if ( args.length < 3 ) {
            Log.e("kin-air-sdk", "Not enough arguments, expected 3 but got " + args.length);
            return null;
        }

        try {
            int kinClientId = args[ 0 ].getAsInt();
            String accountJson = args[ 1 ].getAsString();
            String passphrase = args[ 2 ].getAsString();

            KinClient client = InstanceRegistry.instance.KinClient.get(kinClientId);
            if (null == client) {
                Log.e("kin-air-sdk", "Can't obtain KinClient instance with id: " + kinClientId);
                return null;
            }

            KinAccount account = client.importAccount(accountJson, passphrase);
            // The returned Integer is whatever KinAccountManager.findAccountIndex gives for the
            // imported account; if importAccount throws, the catch returns null and no index is
            // computed.
            Integer index = KinAccountManager.findAccountIndex(client, account);
            return FREObject.newObject(index);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
