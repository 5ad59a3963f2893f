/*
 * Unregisters a client by removing its id from InstanceRegistry.instance.KinClient, and returns
 * nothing.
 */
package org.selrenix.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.selrenix.managers.InstanceRegistry;

public class RemoveKinClientFunction implements FREFunction {
    @Override
    public FREObject call(FREContext freContext, FREObject[] args) {
        Log.d("kin-air-sdk", "RemoveKinClientFunction");

        if ( args.length < 1 ) {
            Log.e("kin-air-sdk", "Not enough arguments, expected 1 but got " + args.length);
            return null;
        }

        // If the id argument cannot be read as an int, the exception is only printed and remove
        // still runs, with null as the key.
        Integer clientId;
        try {
            clientId = args[0].getAsInt();
        } catch (Exception e) {
            e.printStackTrace();
            clientId = null;
        }

        InstanceRegistry.instance.KinClient.remove(clientId);

        return null;
    }
}
