/*
 * Returns the fixed version string "1.0" to ActionScript; if newObject throws
 * FREWrongThreadException, null is returned instead.
 */
package org.selrenix.functions;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.adobe.fre.FREWrongThreadException;

public class VersionFunction implements FREFunction {
    @Override
    public FREObject call(FREContext context, FREObject[] args) {
        try {
            return FREObject.newObject("1.0");
        } catch (FREWrongThreadException e) {
            e.printStackTrace();
        }

        return null;
    }
}
