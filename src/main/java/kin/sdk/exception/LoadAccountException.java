/*
 * Checked exception for stored account seeds that can't be parsed.
 */
package kin.sdk.exception;

public class LoadAccountException extends Exception {

    public LoadAccountException(String message, Throwable cause) {
        super(message, cause);
    }
}
