package ids.undp;

import android.os.Looper;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import stubs.server.Server;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs tests under Robolectric with the app pointed at the stand-in server from stubs/, started once
 * before any application is made; idleUntil runs the main looper while tasks talk to it.
 */
public class TestApp extends RobolectricTestRunner {

    static {
        if (System.getProperty("ids.undp.service") == null) {
            try {
                int port = Server.start(0).getAddress().getPort();
                System.setProperty("ids.undp.service", "http://127.0.0.1:" + port + "/service2020/");
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public TestApp(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    /** Runs the main looper until done holds, while background tasks talk to the server. */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
