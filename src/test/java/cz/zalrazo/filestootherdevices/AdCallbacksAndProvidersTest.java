/*
 * Exercises small callback and provider classes of the ad code under Robolectric. Flags are set by
 * writing into zzbe.zzc().values and are cleared after each test. The tests check that a JSON
 * response callback completes its future with the parsed value or a failure and runs its finish
 * action every time. They also check that a forwarder picks among three client methods by two
 * flags, that flag-driven readers react to a pattern, a guard and a map entry, and that the cookie
 * and bundle providers pass their inputs on.
 */
package cz.zalrazo.filestootherdevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.webkit.CookieManager;

import com.google.android.gms.ads.internal.client.zzbe;
import com.google.android.gms.internal.ads.zzbnv;
import com.google.android.gms.internal.ads.zzbvk;
import com.google.android.gms.internal.ads.zzdre;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class AdCallbacksAndProvidersTest {
    @After
    public void clearFlags() {
        // Tests put flags into this shared map; clearing it keeps one test's flags out of the
        // next.
        zzbe.zzc().values.clear();
    }

    @Test
    public void jsonCallbackSetsTheParsedResultOrFailureAndAlwaysFinishes() throws Exception {
        AtomicInteger finished = new AtomicInteger();
        // The handler parses by reading the "id" string, and org.json's getString throws when that
        // key is missing.
        JsonRequestHandler handler = new JsonRequestHandler(object -> object.getString("id"));
        AdFuture parsed = new AdFuture();
        new JsonResponseCallback(handler, finished::incrementAndGet, parsed).onResponse(new JSONObject().put("id", "7"));
        AdFuture unparsable = new AdFuture();
        // With no id the parse fails, so this future completes exceptionally instead of with a
        // value.
        new JsonResponseCallback(handler, finished::incrementAndGet, unparsable).onResponse(new JSONObject());
        AdFuture error = new AdFuture();
        // An error message becomes the future's failure, whose cause carries the same message.
        new JsonResponseCallback(handler, finished::incrementAndGet, error).onErrorMessage("no fill");

        assertEquals("7", parsed.getNow(null));
        assertTrue(unparsable.isCompletedExceptionally());
        ExecutionException e = assertThrows(ExecutionException.class, error::get);
        assertTrue(e.getCause() instanceof zzbnv);
        assertEquals("no fill", e.getCause().getMessage());
        // Three callbacks and three finishes: the finish action runs on success, on a parse
        // failure and on an error alike.
        assertEquals(3, finished.get());
    }

    @Test
    public void forwarderSendsTheRequestAlongOnlyWithTheBundleCallFlag() {
        List<String> calls = new ArrayList<>();
        ServiceClient client = new ServiceClient() {
            public void sendResult(ParcelFileDescriptor descriptor) {
                calls.add("result");
            }

            public void sendResultWithRequest(ParcelFileDescriptor descriptor, zzbvk request) {
                // Records whether request.z holds the BINDER_CALL_START key, which is how the test
                // sees the timing flag take effect.
                calls.add("with request, stamped " + request.z.containsKey(zzdre.BINDER_CALL_START.a()));
            }

            public void sendError(Throwable error) {
                calls.add("error " + error.getMessage());
            }
        };
        // One forwarder and one request are used for every call, so each call's outcome depends
        // only on the flags set before it.
        ServiceCallbackForwarder forwarder = new ServiceCallbackForwarder(null, new zzbvk(new Bundle()), client);
        // With no flags set, the plain sendResult path is taken.
        forwarder.onSuccess(null);
        zzbe.zzc().values.put(ConfigFlags.BUNDLE_CALL_ENABLED.getKey(), true);
        // BUNDLE_CALL_ENABLED alone switches to sendResultWithRequest without stamping the
        // request.
        forwarder.onSuccess(null);
        zzbe.zzc().values.put(ConfigFlags.BINDER_TIMING_ENABLED.getKey(), true);
        // With BINDER_TIMING_ENABLED as well, the request gets the BINDER_CALL_START key before it
        // is sent.
        forwarder.onSuccess(null);
        // The client sees "error gone" rather than the ExecutionException's own message, so
        // onFailure passes on the wrapped IOException.
        forwarder.onFailure(new ExecutionException(new IOException("gone")));
        assertEquals(List.of("result", "with request, stamped false", "with request, stamped true", "error gone"), calls);
    }

    @Test
    public void flagReadersFollowTheirFlags() {
        zzbe.zzc().values.put(ConfigFlags.MATCH_PATTERN.getKey(), "id=\\d+");
        // The matcher takes its pattern when it is built, so changing the flag afterwards to the
        // invalid regex "(" does not affect it.
        RegexPatternMatcher matcher = new RegexPatternMatcher();
        zzbe.zzc().values.put(ConfigFlags.MATCH_PATTERN.getKey(), "(");
        // findMatch returns only the matched part, "id=42" out of "a&id=42&b".
        assertEquals("id=42", matcher.findMatch("a&id=42&b"));
        assertNull(matcher.findMatch("none"));
        // A matcher built while the flag holds "(" cannot compile it and returns null, even for
        // input the earlier pattern would match.
        assertNull(new RegexPatternMatcher().findMatch("id=1"));

        List<String> performed = new ArrayList<>();
        // The performer records each action name and then throws, so the test can see whether the
        // persister lets the failure out.
        FlagPersister persister = new FlagPersister(() -> action -> {
            performed.add(action);
            throw new IllegalStateException();
        });
        // With the guard flag unset, "persistFlags" is still performed, but the performer's
        // exception does not reach the caller.
        persister.applyPersistFlags();
        // Setting persistFlagsGuard to false lets the same failure propagate.
        zzbe.zzc().values.put(ConfigFlags.persistFlagsGuard.getKey(), false);
        assertThrows(IllegalStateException.class, persister::applyPersistFlags);
        assertEquals(List.of("persistFlags", "persistFlags"), performed);

        List<Boolean> states = new ArrayList<>();
        RenderInBrowserHandler handler = new RenderInBrowserHandler(states::add);
        handler.applyRenderInBrowser(Map.of("render_in_browser", "true"));
        // A map without render_in_browser leaves the state untouched, so only the first call
        // records true.
        handler.applyRenderInBrowser(Map.of());
        assertEquals(List.of(true), states);
    }

    @Test
    public void configValueSupplierRefusesAMissingValue() {
        // With no value configured, provide throws NullPointerException instead of returning null.
        assertThrows(NullPointerException.class, ConfigValueSupplier.getInstance()::provide);
    }

    @Test
    public void cookieProviderReadsTheCookies() throws Exception {
        // The cookie is set on the URL that CookieReadTask reads, so the provider's future should
        // yield exactly this string.
        CookieManager.getInstance().setCookie(CookieReadTask.AD_SERVER_URL, "id=1");
        AdFuture cookies = (AdFuture) new CookieFetchProvider(TaskTracker::new, RuntimeEnvironment::getApplication).get();
        // The result arrives through a future, so the test waits on it with a five-second limit.
        assertEquals("id=1", cookies.get(5, TimeUnit.SECONDS));
    }

    @Test
    public void bundleRequestFunctionLoadsTheParsedBundle() throws Exception {
        Bundle extras = new Bundle();
        AdFuture loaded = new AdFuture();
        List<Object> seen = new ArrayList<>();
        // The adapter records its arguments and returns the prepared future, so apply's result can
        // be checked by identity.
        QueryAdapter adapter = () -> (json, bundle, preload) -> {
            seen.addAll(List.of(json.toString(), bundle, preload));
            return loaded;
        };
        Bundle input = new Bundle();
        input.putString("q", "cats");
        assertSame(loaded, new BundleRequestFunction(adapter, new zzbvk(extras)).apply(input));
        // The input bundle becomes the JSON text {"q":"cats"}, the request's extras bundle is
        // passed through unchanged, and preload is false.
        assertEquals(List.of("{\"q\":\"cats\"}", extras, false), seen);
    }
}
