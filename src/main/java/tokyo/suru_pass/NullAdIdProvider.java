/*
 * Placeholder provider: empty id and tracking not limited.
 */
package tokyo.suru_pass;

final class NullAdIdProvider implements AdIdProvider {

    @Override public String getId() {
        return "";
    }

    @Override public boolean isLimitAdTrackingEnabled() {
        return false;
    }

}
