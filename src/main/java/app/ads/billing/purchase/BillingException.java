/*
 * Unchecked billing error; listeners show its code when the message is empty.
 */
package app.ads.billing.purchase;

public class BillingException extends RuntimeException {

    public int responseCode;

    public BillingException(int responseCode, String message) {
        super(message);
        this.responseCode = responseCode;
    }
}
