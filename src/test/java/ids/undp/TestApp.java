package ids.undp;

import android.os.AsyncTask;
import android.os.Looper;

import com.squareup.picasso.Picasso;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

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

    /**
     * Each test gets a new application, as a new process would: the statics that the app sets once
     * per process (Picasso's singleton, the language) start anew.
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        ClassLoader app = bootstrappedMethod.getDeclaringClass().getClassLoader();
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(app, Picasso.class.getName()), "singleton", null);
        ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(app, MyApplication.class.getName()), "lang", "en");
        super.afterTest(method, bootstrappedMethod);
    }

    /**
     * Runs the main looper until done holds, while background tasks talk to the server; the app's
     * clock moves on with the wait, so delayed work (Picasso's batched deliveries) comes due.
     */
    public static void idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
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

    /** Holds the app's background tasks (AsyncTask's serial executor) until the latch opens, 5 s at most. */
    public static CountDownLatch holdTasks() {
        CountDownLatch gate = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                gate.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
        return gate;
    }

    /** Waits until the background tasks started so far have run; what they post to the main thread is still queued. */
    public static void awaitTasks() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        if (!done.await(20, TimeUnit.SECONDS)) {
            throw new AssertionError("timed out");
        }
    }

    /** Builds a screen while the background tasks are held, leaves it, then lets what they started land. */
    public static void leaveBeforeTasksLand(Supplier<ActivityController<?>> screen) throws InterruptedException {
        CountDownLatch gate = holdTasks();
        screen.get().pause().stop().destroy();
        gate.countDown();
        awaitTasks();
        idleUntil(() -> true);
    }
}
