/*
 * Checks two library helpers. MAC registration asks the monitoring client for loggers only when
 * the key set has annotations. A cast function passes its own result type through and rejects
 * anything else.
 */
package cz.zalrazo.filestootherdevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class LibraryHelpersTest {

    @Test
    public void onlyMonitoredKeySetsGetMacLoggers() {
        List<String> loggers = new ArrayList<>();
        MonitoringRegistry registry = MonitoringRegistry.getInstance();
        MonitoringClient previous = registry.client;
        // Replaces the singleton's client with a recorder; the finally block puts the old one
        // back, so later tests see the registry unchanged.
        registry.client = (info, primitive, api) -> loggers.add(info.annotations + " " + primitive + " " + api);
        try {
            // An empty annotation map produces no logger, so the only entries come from the next
            // registration.
            new MacPrimitiveRegistrar(new KeyEntrySet(Map.of()), null);
            new MacPrimitiveRegistrar(new KeyEntrySet(Map.of("label", "k1")), null);
        } finally {
            registry.client = previous;
        }
        // One registration asks for two loggers, "compute" then "verify", each with the key set's
        // annotations.
        assertEquals(List.of("{label=k1} mac compute", "{label=k1} mac verify"), loggers);
    }

    @Test
    public void typeCastRefusesOtherTypes() {
        TransformResult result = new TransformResult() {};
        // The same instance comes back, not a copy.
        assertSame(result, new TypeCastFunction().apply(result));
        assertThrows(ClassCastException.class, () -> new TypeCastFunction().apply("text"));
    }
}
