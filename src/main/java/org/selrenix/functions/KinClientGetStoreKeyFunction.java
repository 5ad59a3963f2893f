/*
 * Returns the store key of the client registered under the given id, read with
 * KinClient.getStoreKey and wrapped as an FREObject. The caller gets null if no argument is given,
 * if the id has no registered client, or if reading the argument or wrapping the value throws,
 * with the cause only in the log.
 */
package org.selrenix.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import kin.sdk.KinClient;

import org.selrenix.managers.InstanceRegistry;

public class KinClientGetStoreKeyFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.d("kin-air-sdk", "KinClientGetStoreKeyFunction");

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

            return FREObject.newObject(client.getStoreKey());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
