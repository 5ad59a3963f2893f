/*
 * Returns KinClient.hasAccount for the client registered under the given id, wrapped as an
 * FREObject. Too few arguments, an unknown id or an exception gives null rather than false, so the
 * caller has to treat null separately from a negative answer.
 */
package org.selrenix.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import kin.sdk.KinClient;

import org.selrenix.managers.InstanceRegistry;

public class KinClientHasAccountFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.d("kin-air-sdk", "KinClientHasAccountFunction");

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

            return FREObject.newObject(client.hasAccount());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
