/*
 * Checks under Robolectric that the C2D_MESSAGE permission named by the app's generated Manifest
 * class is declared by this app's own package.
 */
package com.galleren.pocketgirl;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

    @Test public void c2dMessageIsTheAppsOwnDeclaredPermission() throws PackageManager.NameNotFoundException {
        final Context context = RuntimeEnvironment.getApplication();
        final PermissionInfo info = context.getPackageManager().getPermissionInfo(Manifest.permission.C2D_MESSAGE, 0);
        // The permission's owning package must equal the app's package, so a permission declared
        // by any other package fails.
        assertEquals(context.getPackageName(), info.packageName);
    }

}
