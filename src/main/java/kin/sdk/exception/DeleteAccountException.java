/*
 * Checked exception for a missing index or an unreadable store.
 */
package kin.sdk.exception;

public class DeleteAccountException extends Exception {

    public DeleteAccountException(String message, Throwable cause) {
        super(message, cause);
    }
}
