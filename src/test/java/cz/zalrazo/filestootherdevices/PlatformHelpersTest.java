/*
 * Checks platform helpers under Robolectric. A coroutine exception goes to the service-loaded
 * reporters and then the thread. A settings observer reads a setting on each change while
 * registered. A handler scheduler runs delayed work on the main looper. The instant-app answer is
 * cached per application context. Each test restores any static or thread state it changes.
 */
package cz.zalrazo.filestootherdevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlatformHelpersTest {

    // A platform handler, listed in META-INF/services. Under Robolectric, as kotlin's addSuppressed
    // reads android.os.Build, which outside the sandbox breaks later Robolectric tests.
    public static final class Reporter extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
        /**
         * Static, because the handler is built by service loading, not by the test.
         */
        static final List<Throwable> seen = new ArrayList<>();
        /**
         * When set, the handler throws this after recording, to test a failing reporter.
         */
        static RuntimeException failure;

        public Reporter() {
            super(CoroutineExceptionHandler.Key);
        }

        @Override
        public void handleException(CoroutineContext context, Throwable exception) {
            seen.add(exception);
            if (failure != null) {
                throw failure;
            }
        }
    }

    @Test
    public void coroutineExceptionReachesReportersAndThenTheThread() {
        List<Throwable> uncaught = new ArrayList<>();
        Thread thread = Thread.currentThread();
        Thread.UncaughtExceptionHandler previous = thread.getUncaughtExceptionHandler();
        // Catches what reaches the thread; the finally block restores the old handler.
        thread.setUncaughtExceptionHandler((t, e) -> uncaught.add(e));
        RuntimeException exception = new RuntimeException("boom");
        RuntimeException failure = new IllegalStateException("reporter broke");
        Reporter.seen.clear();
        Reporter.failure = failure;
        try {
            // The empty context holds no handler, so the exception goes to the loaded reporters
            // and then to the thread.
            ExceptionHandlersKt.handleCoroutineException(EmptyCoroutineContext.INSTANCE, exception);
        } finally {
            thread.setUncaughtExceptionHandler(previous);
            Reporter.failure = null;
        }

        assertEquals(List.of(exception), Reporter.seen);
        // The reporter's failure goes out first, wrapped with the original, then the original itself.
        assertEquals(2, uncaught.size());
        // The first uncaught error has the reporter's failure as cause and the original as
        // suppressed.
        assertSame(failure, uncaught.get(0).getCause());
        assertSame(exception, uncaught.get(0).getSuppressed()[0]);
        assertSame(exception, uncaught.get(1));
        // The original also carries a diagnostic exception describing the context.
        assertTrue(exception.getSuppressed()[0] instanceof DiagnosticCoroutineContextException);
    }

    @Test
    public void settingsObserverCapturesTheSettingOnEachChangeWhileRegistered() {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Uri uri = Settings.Global.getUriFor("test_setting");
        // "unset" is the value held before any change arrives.
        SettingsListener listener = new SettingsListener(resolver, "test_setting", "unset");
        SettingsObserver observer = new SettingsObserver(listener, new Handler(Looper.getMainLooper()), resolver, uri);
        observer.register();

        Settings.Global.putString(resolver, "test_setting", "on");
        resolver.notifyChange(uri, null);
        // The observer's handler runs on the main looper, so it must be idled before the value is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("on", listener.state.value);

        // After unregistering, the change to "off" is not seen, and "on" stays.
        observer.unregister();
        Settings.Global.putString(resolver, "test_setting", "off");
        resolver.notifyChange(uri, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("on", listener.state.value);
    }

    @Test
    public void handlerSchedulerRunsWorkOnTheMainLooperAfterItsDelayUnlessRemoved() {
        List<String> ran = new ArrayList<>();
        HandlerScheduler scheduler = new HandlerScheduler();
        scheduler.postDelayed(1000, () -> ran.add("kept"));
        Runnable removed = () -> ran.add("removed");
        scheduler.postDelayed(1000, removed);
        // Removing the second task by identity leaves only the first pending.
        scheduler.removeCallbacks(removed);

        // At 999 ms the delay of 1000 has not passed, so nothing ran yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(999));
        assertTrue(ran.isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(List.of("kept"), ran);
    }

    @Test
    public void instantAppAnswerIsCachedPerApplicationContext() {
        Context app = RuntimeEnvironment.getApplication();
        // Seeds the cache as if this context had already been checked and found to be an instant
        // app.
        InstantAppChecker.appContext = app;
        InstantAppChecker.cachedInstantApp = true;
        // The same context returns the cached true without asking again.
        assertTrue(InstantAppChecker.isInstantApp(app));

        // Another application context asks the package manager again.
        Context other = new ContextWrapper(app) {
            @Override
            public Context getApplicationContext() {
                return this;
            }
        };
        // A context whose application context is itself does not match the cached one, and
        // Robolectric's package manager answers false.
        assertFalse(InstantAppChecker.isInstantApp(other));
    }
}
