/*
 * Turns a Kin balance into a one-field JSON string holding its value, or returns null if the JSON
 * object rejects that value.
 */
package org.selrenix.utils.serialization;

import kin.sdk.Balance;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceCoder {
    public static String balanceToJSON(Balance balance) {
        JSONObject result = new JSONObject();
        try {
            result.put("value", balance.value());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return result.toString();
    }
}
