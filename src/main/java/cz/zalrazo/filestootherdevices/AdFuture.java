package cz.zalrazo.filestootherdevices;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executor;

/**
 * A future that is set once and tells its listeners; the stages built on it are AdFutures too.
 */
public class AdFuture extends CompletableFuture<Object> implements ResultFuture {
    @Override
    public boolean set(Object value) {
        // When the future is already done, this returns false and keeps the first value.
        return complete(value);
    }

    @Override
    public boolean setException(Throwable throwable) {
        return completeExceptionally(throwable);
    }

    public void addListener(Runnable listener, Executor executor) {
        // Runs after success and after failure alike, and the listener is not told which. It runs
        // on executor even when the future is already done.
        whenCompleteAsync((value, throwable) -> listener.run(), executor);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <U> CompletableFuture<U> newIncompleteFuture() {
        // Makes thenApply and similar stages return AdFutures too. The double cast is needed
        // because CompletableFuture<Object> cannot be cast straight to CompletableFuture<U>.
        return (CompletableFuture<U>) (CompletableFuture<?>) new AdFuture();
    }
}
