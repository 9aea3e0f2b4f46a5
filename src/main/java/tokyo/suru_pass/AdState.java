/*
 * States an ad view moves through, from ad id fetch to page load.
 */
package tokyo.suru_pass;

enum AdState {
    PREPARING,
    PREPARED,
    LOADING,
    LOADED,
    FAILED
}
