/*
 * Tests a client task that binds to a remote service and answers requests through futures, under
 * Robolectric's shadowed bind. The first test registers a RemoteCacheService as the bound
 * component. It checks that a repeated request shares the pending future and that a cache-key
 * request is refused at once. It then idles the main looper so the connection arrives and the
 * future yields a file descriptor. The second test makes the bind fail and expects the request to
 * fail with code 1.
 */
package cz.zalrazo.filestootherdevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;

import com.google.android.gms.internal.ads.zzbvk;
import com.google.android.gms.internal.ads.zzdyh;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class RemoteCacheClientTaskTest {
    @Test
    public void requestIsAnsweredThroughTheRemoteService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The system's part: the bind gets the remote service's binder.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName("com.google.android.gms", "CacheService"), new RemoteCacheService());
        RemoteCacheClientTask task = new RemoteCacheClientTask(app);
        Bundle bundle = new Bundle();
        bundle.putString("slot", "banner");
        // The connection callback runs on the main looper, so this future stays pending until the
        // looper is idled below.
        AdFuture future = task.connectRemote(new zzbvk(bundle));
        // An identical request made while the first is pending returns the very same future
        // instead of starting another bind.
        assertSame(future, task.connectRemote(new zzbvk(bundle)));
        // Made while the first request is still pending, a cache-key request comes back already
        // done, failing with code 2.
        AdFuture refused = task.connectForCacheKey("key");
        assertTrue(refused.isDone());
        assertEquals(2, failureCode(refused));

        shadowOf(Looper.getMainLooper()).idle();
        // The descriptor is read to its end, and its bytes must be the bundle written as a JSON
        // object.
        ParcelFileDescriptor answer = (ParcelFileDescriptor) future.get(5, TimeUnit.SECONDS);
        try (InputStream in = new FileInputStream(answer.getFileDescriptor())) {
            assertEquals("{\"slot\":\"banner\"}", new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @Test
    public void failedConnectionFailsWithCode1() throws Exception {
        // The bind is refused, as when Play services lacks the service.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(RemoteCacheClient.ACTION);
        RemoteCacheClientTask task = new RemoteCacheClientTask(RuntimeEnvironment.getApplication());
        // With the bind refused, this request fails with code 1 once the main looper has run.
        AdFuture future = task.connectForCacheKey("key");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, failureCode(future));
    }

    /**
     * Waits up to five seconds and returns the code held by the zzdyh cause of the
     * ExecutionException. A future that succeeds fails the test, and a timeout throws
     * TimeoutException out of this method.
     */
    private static int failureCode(AdFuture future) throws Exception {
        try {
            future.get(5, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            return ((zzdyh) e.getCause()).code;
        }
        fail("the future did not fail");
        // Never reached, since fail throws AssertionError, but the compiler still needs a return
        // value.
        return 0;
    }
}
