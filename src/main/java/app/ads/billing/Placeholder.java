/*
 * Empty class; ServiceBinderConnection's constructor accepts one and ignores it.
 */
package app.ads.billing;

public class Placeholder{
}
