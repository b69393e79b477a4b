/*
 * Sends an uncaught coroutine exception to each platform exception handler in turn, then passes it
 * to the final-resort propagation path. A handler that throws does not stop the loop or the final
 * step. The context is attached as a suppressed diagnostic first.
 */
package cz.zalrazo.filestootherdevices;

import java.util.Collection;

import kotlin.ExceptionsKt;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;
import kotlinx.coroutines.CoroutineExceptionHandlerKt;
import kotlinx.coroutines.internal.CoroutineExceptionHandlerImplKt;
import kotlinx.coroutines.internal.DiagnosticCoroutineContextException;

public abstract class ExceptionHandlersKt {

    public static final void handleCoroutineException(CoroutineContext context, Throwable exception) {
        for (CoroutineExceptionHandler handler : (Collection<CoroutineExceptionHandler>) CoroutineExceptionHandlerImplKt.getPlatformExceptionHandlers()) {
            try {
                handler.handleException(context, exception);
            } catch (Throwable t) {
                // The handler's own failure is combined with the original exception and reported
                // separately, and the loop then continues to the remaining handlers.
                final Throwable finalException = CoroutineExceptionHandlerKt.handlerException(exception, t);
                CoroutineExceptionHandlerImplKt.propagateExceptionFinalResort(finalException);
            }
        }
        // attach the coroutine context to the exception for diagnostics
        try {
            ExceptionsKt.addSuppressed(exception, new DiagnosticCoroutineContextException(context));
        } catch (Throwable ignored) {}
        // Reached whether or not any handler dealt with the exception, so every exception ends
        // here; the context is attached only if addSuppressed succeeded.
        CoroutineExceptionHandlerImplKt.propagateExceptionFinalResort(exception);
    }
}
