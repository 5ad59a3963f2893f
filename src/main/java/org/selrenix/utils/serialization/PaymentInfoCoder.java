/*
 * Flattens a payment record into a seven-field JSON string, which the account manager splices into
 * payment status events as their payload.
 */
package org.selrenix.utils.serialization;

import kin.sdk.PaymentInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentInfoCoder {
    public static String paymentInfoToJSON(PaymentInfo paymentInfo) {
        JSONObject result = new JSONObject();
        try {
            result.put("createdAt", paymentInfo.createdAt());
            result.put("destinationPublicKey", paymentInfo.destinationPublicKey());
            result.put("sourcePublicKey", paymentInfo.sourcePublicKey());
            result.put("amount", paymentInfo.amount());
            result.put("hash", paymentInfo.hash());
            result.put("memo", paymentInfo.memo());
            result.put("fee", paymentInfo.fee());
        } catch (JSONException e) {
            e.printStackTrace();
            // A failure on any field discards the whole object rather than returning part of it,
            // so a dispatched event's payload then reads as the literal null.
            return null;
        }
        return result.toString();
    }
}
