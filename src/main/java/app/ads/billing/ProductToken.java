/*
 * Immutable string holder; the limitAdTracking argument is never stored.
 */
package app.ads.billing;

public final class ProductToken {

    public final String value;

    public ProductToken(String value, boolean limitAdTracking) {
        this.value = value;
    }
}
