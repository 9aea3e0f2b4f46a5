/*
 * Callback through which an ad web view reports that its ad asked to close.
 */
package tokyo.suru_pass;

interface AdCloseListener {

    void onClose(AdWebView adWebView);

}
