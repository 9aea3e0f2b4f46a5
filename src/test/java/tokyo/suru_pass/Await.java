package tokyo.suru_pass;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/**
 * Runs the main looper until a condition holds, giving the ad views' background id fetch time to end.
 */
public final class Await {

    public static void until(final BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s. The looper is idled each round so that results
        // posted from the background get delivered.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checks once more, so a timeout fails with a message instead of returning quietly.
        assertTrue("condition not met in 5 s", condition.getAsBoolean());
    }

}
