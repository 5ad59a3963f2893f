/*
 * Checked exception importWallet throws when a backup can't be parsed.
 */
package kin.sdk.exception;

public class CorruptedDataException extends Exception {

    public CorruptedDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
