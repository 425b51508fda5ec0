/*
 * A cloud call that failed, timed out or was interrupted; its message holds the error code and the
 * error message.
 */
package unnamed;

public class BusinessException extends Exception {

    public BusinessException(String errorCode, String errorMessage) {
        super(errorCode + ": " + errorMessage);
    }
}
