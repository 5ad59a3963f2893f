/*
 * Creates a new account under the given client through KinAccountManager.addKinAccount and returns
 * the Integer id it yields as an FREObject. Too few arguments or any exception gives null.
 */
package org.selrenix.functions;

import android.util.Log;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.selrenix.managers.KinAccountManager;

public class KinClientAddKinAccountFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        Log.d("kin-air-sdk", "KinClientAddKinAccountFunction");

        if ( args.length < 1 ) {
            Log.e("kin-air-sdk", "Not enough arguments, expected 1 but got " + args.length);
            return null;
        }

        try {
            int kinClientId = args[0].getAsInt();

            Integer kinAccountId = KinAccountManager.addKinAccount(kinClientId);
            return FREObject.newObject(kinAccountId);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }
}
