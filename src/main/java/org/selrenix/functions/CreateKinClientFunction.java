/*
 * Creates a KinClient from an environment name and an app id, stores it in InstanceRegistry, and
 * returns the integer id that later calls use to find it. Any parse failure or exception returns
 * null to ActionScript instead of an error.
 */
package org.selrenix.functions;

import android.app.Activity;
import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import kin.sdk.Environment;
import kin.sdk.KinClient;

import org.selrenix.Kin_2;
import org.selrenix.managers.InstanceRegistry;

public class CreateKinClientFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.d(Kin_2.TAG, "CreateKinClientFunction");

        if (args.length < 2) {
            Log.e(Kin_2.TAG, "Can't create KinClient instance due to few arguments.");
            return null;
        }

        try {
            String envStr = args[0].getAsString();
            final String appId = args[1].getAsString();

            // Only the exact lowercase strings "production" and "test" parse. For example,
            // "Production" or "staging" gives null, so the call logs and returns null.
            final Environment environment = stringToEnvironment(envStr);
            if (environment == null || appId == null) {
                Log.e(Kin_2.TAG, "Can't create KinClient instance, can't parse Environment or AppId");
                return null;
            }

            // The activity is read here and captured as final so the generator can pass it to the
            // KinClient constructor.
            final Activity activity = context.getActivity();

            Log.d(Kin_2.TAG, "Attempt to create KinClient instance with environment '" + environment + "' and appId '" + appId + "'");
            // The KinClient is built through the generator passed to the registry, which returns
            // the id it is stored under.
            final Integer instanceId = InstanceRegistry.instance.KinClient.create(new InstanceRegistry.Generator<KinClient>() {
                @Override
                public KinClient create() {
                    return new KinClient(activity, environment, appId);
                }
            });

            Log.d(Kin_2.TAG, "KinClient instance created with id " + instanceId);
            return FREObject.newObject(instanceId.intValue());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Maps the ActionScript environment name to an Environment, giving null for null or any
     * unrecognised name.
     */
    private Environment stringToEnvironment(String stringEnv) {
        Environment res = null;

        if ("production".equals(stringEnv)) {
            res = Environment.PRODUCTION;
        } else if ("test".equals(stringEnv)) {
            res = Environment.TEST;
        }

        return res;
    }
}
