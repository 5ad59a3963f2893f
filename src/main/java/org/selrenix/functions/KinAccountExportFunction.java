/*
 * Synchronously returns the string KinAccount.export produces for the account at the given index
 * of the given client, under the supplied password. Missing arguments, an unknown client or
 * account index, or any thrown exception give null, so the caller cannot tell these cases apart.
 */
package org.selrenix.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import kin.sdk.KinAccount;
import kin.sdk.KinClient;

import org.selrenix.Kin_2;
import org.selrenix.managers.InstanceRegistry;

public class KinAccountExportFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.d(Kin_2.TAG, "KinAccountExportFunction");

        if (args.length < 3) {
            Log.e(Kin_2.TAG, "Not enough arguments, expected 3 but got " + args.length);
            return null;
        }

        try {
            int clientId = args[0].getAsInt();
            int accountId = args[1].getAsInt();
            String password = args[2].getAsString();

            KinClient kinClient = InstanceRegistry.instance.KinClient.get(clientId);

            if (kinClient == null) {
                Log.d(Kin_2.TAG, "Unable to get KinClient with id" + clientId);
                return null;
            }

            KinAccount account = kinClient.getAccount(accountId);
            if (account == null) {
                Log.d(Kin_2.TAG, "Unable to get KinAccount at index " + accountId);
                return null;
            }

            // Any exception from export, including a failure to build the FREObject, is caught
            // below and becomes null.
            return FREObject.newObject(account.export(password));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
