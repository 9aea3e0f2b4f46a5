/*
 * Source of an advertising id and the user's limit-tracking choice.
 */
package tokyo.suru_pass;

interface AdIdProvider {

    String getId();

    boolean isLimitAdTrackingEnabled();

}
