package cz.zalrazo.filestootherdevices;

import java.util.Collection;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.internal.DiagnosticCoroutineContextException;

public abstract class ExceptionHandlersKt {

    /**
     * Every registered reporter sees the exception. When a reporter throws, its failure is
     * combined with the original and propagated, and the loop goes on.
     */
    public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
        for (ExceptionReporter handler : (Collection<ExceptionReporter>) ExceptionHandlerRegistry.getHandlers()) {
            try {
                handler.handleException(context, exception);
            } catch (Throwable t) {
                final Throwable finalException = ThrowableUtils.combine(exception, t);
                ExceptionHandlerRegistry.propagate(finalException);
            }
        }
        // attach the coroutine context to the exception for diagnostics
        try {
            // Failing to attach the context must not stop the propagation below.
            ThrowableRecovery.addSuppressed(exception, new DiagnosticCoroutineContextException(context));
        } catch (Throwable ignored) {}
        ExceptionHandlerRegistry.propagate(exception);
    }
}
