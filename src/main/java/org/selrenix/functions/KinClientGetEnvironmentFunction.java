/*
 * Maps the environment of a registered client to a plain string for ActionScript. It returns
 * "production" when that environment is the SDK's Environment.PRODUCTION instance and "test" when
 * it is Environment.TEST.
 */
package org.selrenix.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import kin.sdk.Environment;
import kin.sdk.KinClient;

import org.selrenix.managers.InstanceRegistry;

public class KinClientGetEnvironmentFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.d("kin-air-sdk", "KinClientGetEnvironmentFunction");

        if ( args.length < 1 ) {
            Log.e("kin-air-sdk", "Not enough arguments, expected 1 but got " + args.length);
            return null;
        }

        try {
            int kinClientId = args[ 0 ].getAsInt();

            KinClient client = InstanceRegistry.instance.KinClient.get(kinClientId);
            if (null == client) {
                Log.d("kin-air-sdk", "Unable to get KinClient instance with id: " + kinClientId);
                return null;
            }

            Environment env = client.getEnvironment();
            // The comparison is by reference, so an environment object built separately with equal
            // settings matches neither constant and falls through to the null at the end. The same
            // null covers a missing client and exceptions.
            if (env == Environment.PRODUCTION) {
                return FREObject.newObject("production");
            }
            if (env == Environment.TEST) {
                return FREObject.newObject("test");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
