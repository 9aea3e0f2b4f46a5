/*
 * Callback fired once an ad web view has reported a valid size.
 */
package tokyo.suru_pass;

interface AdSizeListener {

    void onSizeReady(AdWebView adWebView);

}
