/*
 * Fetches the minimum transaction fee for a registered client without blocking: it starts
 * KinClient.getMinimumFee and returns a bridge Call as the FREObject result at once. When the
 * request's callback fires, it completes that Call, with the fee wrapped in MinimumFeeResultValue
 * on success or a rejection carrying the exception message on failure.
 */
package org.selrenix.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.github.airext.bridge.Bridge;
import com.github.airext.bridge.Call;

import kin.sdk.KinClient;
import kin.utils.ResultCallback;

import org.selrenix.managers.InstanceRegistry;
import org.selrenix.values.MinimumFeeResultValue;

public class KinClientGetMinimumFeeFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.d("kin-air-sdk", "KinClientGetMinimumFeeFunction");

        // Unlike the sibling functions, a short argument list here returns null without logging
        // anything.
        if ( args.length < 1 ) {
            return null;
        }

        try {
            int kinClientId = args[ 0 ].getAsInt();

            KinClient client = InstanceRegistry.instance.KinClient.get(kinClientId);
            if (null == client) {
                Log.d("kin-air-sdk", "Unable to get KinClient instance with id: " + kinClientId);
                return null;
            }

            // The client is checked before the Call is created, so a missing client returns null
            // and no Call is ever made. The Call is final because the anonymous callback captures
            // it.
            final Call call = Bridge.call(context);
            if (null == call) {
                Log.d("kin-air-sdk", "Unable ANXBridge's Call instance.");
                return null;
            }

            Log.d("kin-air-sdk", "Attempt to get minimum fee");
            client
                .getMinimumFee()
                .run(new ResultCallback<Long>() {
                    @Override
                    public void onResult(Long fee) {
                        Log.d("kin-air-sdk", "Minimum fee received: " + fee);
                        call.result(new MinimumFeeResultValue(fee));
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.d("kin-air-sdk", "Error on getting minimum fee: " + e.getMessage());
                        call.reject(e.getMessage());
                    }
                });

            return call.toFREObject();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
