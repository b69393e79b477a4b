package cz.zalrazo.filestootherdevices;

import java.util.concurrent.CompletionException;
import java.util.concurrent.Executor;

public final class AdFutures {
    public static AdFuture immediateFailedFuture(Throwable throwable) {
        AdFuture future = new AdFuture();
        // The future is already failed when returned, so listeners added later still hear of the
        // failure.
        future.setException(throwable);
        return future;
    }

    /**
     * Tells the listener on the executor how the future ended, with the failure itself rather than
     * the wrapper a later stage puts round it.
     */
    public static void addCallback(AdFuture future, FutureListener listener, Executor executor) {
        future.whenCompleteAsync((value, throwable) -> {
            if (throwable == null) {
                listener.onSuccess(value);
            } else {
                // Only one CompletionException layer is removed. A wrapper without a cause is
                // passed on as it is.
                listener.onFailure(throwable instanceof CompletionException && throwable.getCause() != null ? throwable.getCause() : throwable);
            }
        }, executor);
    }
}
