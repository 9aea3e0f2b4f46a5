/*
 * WebView base for every ad format that loads its page only once the ad id is fetched and the
 * device is online. loadAd stores the request and runs FetchAdIdTask on a shared pool; that task
 * marks the view PREPARED and calls loadIfReady, while StateWebViewClient moves it through
 * LOADING, LOADED or FAILED. Connectivity broadcasts and window focus changes retry a pending load
 * and resume or pause the page's script.
 */
package tokyo.suru_pass;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

class AdView extends WebView implements ConnectivityListener {

    /**
     * Shared by all ad views: three core threads, at most six, extra idle threads end after one
     * second; once six run and 128 tasks wait, a further submission throws
     * RejectedExecutionException.
     */
    private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(3, 6,
        1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(128));

    private final String tag;
    /**
     * Written by FetchAdIdTask and StateWebViewClient as well as here.
     */
    AdState state;
    AdRequest adRequest;

    @SuppressLint("SetJavaScriptEnabled")
    AdView(final Context context) {
        super(context);
        tag = getClass().getSimpleName();
        state = AdState.PREPARING;
        getSettings().setJavaScriptEnabled(true);
        setBackgroundColor(Color.TRANSPARENT);
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setWebViewClient(new StateWebViewClient(this));
        final ConnectivityMonitor monitor = ConnectivityMonitor.getInstance(context);
        // The monitor holds this view by weak key, so registering does not keep it alive.
        monitor.addListener(this);
    }

    synchronized void loadIfReady() {
        // Only PREPARED loads, so after the page starts (LOADING) later calls do nothing; a view
        // that was offline when its id arrived loads on the next connectivity change.
        if (state == AdState.PREPARED && isConnected()) {
            loadUrl(adRequest.getUri().toString());
        }
    }

    private boolean isConnected() {
        return NetworkChecker.isConnected(getContext());
    }

    private boolean isResumable() {
        // Only a fully loaded, online, focused page resumes; every other case pauses.
        return state == AdState.LOADED && isConnected() && hasWindowFocus();
    }

    private void resumeAd() {
        loadUrl("javascript:resume();");
    }

    private void pauseAd() {
        loadUrl("javascript:pause();");
    }

    final void setWidthDp(final int dp) {
        // Needs layout params already set, as the subclass constructors do; getLayoutParams would
        // otherwise give null.
        final ViewGroup.LayoutParams params = getLayoutParams();
        params.width = dpToPx(dp);
        setLayoutParams(params);
    }

    @SuppressLint("NewApi")
    void loadAd(final AdRequest adRequest) {
        this.adRequest = adRequest;
        final AsyncTask<Void, Void, Void> task = new FetchAdIdTask(this);
        // From Honeycomb on, plain execute runs tasks one at a time, so the shared pool is passed
        // explicitly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(executor);
        } else {
            task.execute();
        }
    }

    @Override public void onConnectivityChanged(final boolean connected) {
        // The passed flag is ignored; loadIfReady and isResumable recheck connectivity themselves.
        loadIfReady();
        if (isResumable()) {
            resumeAd();
        } else {
            pauseAd();
        }
    }

    final void setHeightDp(final int dp) {
        final ViewGroup.LayoutParams params = getLayoutParams();
        params.height = dpToPx(dp);
        setLayoutParams(params);
    }

    final int dpToPx(final int dp) {
        // The cast truncates: density 1.5 and 57 dp give 85.5, so 85 px.
        return (int)(dp * getResources().getDisplayMetrics().density);
    }

    @Override public final void onWindowFocusChanged(final boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        if (isResumable()) {
            resumeAd();
        } else {
            pauseAd();
        }
    }

}
