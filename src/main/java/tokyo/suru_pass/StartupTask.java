/*
 * Main-thread task that loads the app version into AppInfo; it reads only the context.
 */
package tokyo.suru_pass;

import android.content.Context;

class StartupTask implements Runnable {

    final AdContext adContext;
    final Context context;

    StartupTask(final AdContext adContext, final Context context) {
        this.adContext = adContext;
        this.context = context;
    }

    @Override public void run() {
        AppInfo.init(context);
    }

}
