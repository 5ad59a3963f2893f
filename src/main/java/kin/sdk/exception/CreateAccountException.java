/*
 * Checked exception for failures saving a new or imported account.
 */
package kin.sdk.exception;

public class CreateAccountException extends Exception {

    public CreateAccountException(String message, Throwable cause) {
        super(message, cause);
    }
}
