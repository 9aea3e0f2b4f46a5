/*
 * Picks the ad source for a media name; here always the remote one.
 */
package tokyo.suru_pass;

final class AdSourceFactory {

    AdSource createSource(final String media, final boolean debug) {
        return new RemoteAdSource(media, debug);
    }

}
