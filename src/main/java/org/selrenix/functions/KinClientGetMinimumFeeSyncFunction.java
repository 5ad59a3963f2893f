/*
 * Blocking counterpart of the asynchronous minimum-fee function: it returns
 * KinClient.getMinimumFeeSync for the registered client directly as an FREObject rather than
 * through a bridge Call. Any exception from the fee request is caught and becomes null, the same
 * value returned for too few arguments or an unknown client id.
 */
package org.selrenix.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import kin.sdk.KinClient;

import org.selrenix.managers.InstanceRegistry;

public class KinClientGetMinimumFeeSyncFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.d("kin-air-sdk", "KinClientGetMinimumFeeSyncFunction");

        if ( args.length < 1 ) {
            Log.e("kin-air-sdk", "Not enough arguments, expected 1 but got " + args.length);
            return null;
        }

        try {
            int kinClientId = args[ 0 ].getAsInt();

            KinClient client = InstanceRegistry.instance.KinClient.get(kinClientId);
            if (null == client) {
                Log.d("kin-air-sdk", "Unable to get KinClient with id: " + kinClientId);
                return null;
            }

            return FREObject.newObject(client.getMinimumFeeSync());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
