/*
 * Fetches the ad id provider off the main thread, then on the main thread marks the view PREPARED
 * and tries to load its page.
 */
package tokyo.suru_pass;

import android.os.AsyncTask;

final class FetchAdIdTask extends AsyncTask<Void, Void, Void> {

    final AdView view;

    FetchAdIdTask(final AdView view) {
        this.view = view;
    }

    @Override protected Void doInBackground(final Void... params) {
        // The Play services lookup blocks, so it runs in the background step.
        final AdIdProvider adIdProvider = new AdIdProviderFactory().createAdIdProvider(view.getContext());
        view.adRequest.setIdProvider(adIdProvider);
        return null;
    }

    @Override protected void onPostExecute(final Void result) {
        view.state = AdState.PREPARED;
        // Loads only if the device is online now; otherwise the next connectivity change retries.
        view.loadIfReady();
    }

    @Override protected void onPreExecute() {
        view.state = AdState.PREPARING;
    }

}
