package cz.zalrazo.filestootherdevices;

import com.google.android.gms.internal.ads.zzfgh;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletionException;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;

/**
 * Builds steps on a task that runs on the shared background executor; the tracker is told when the
 * built chain ends.
 */
public final class TaskChains {
    public final zzfgh stage;
    public final TaskTracker tracker;
    public AdFuture future = new AdFuture();

    public TaskChains(zzfgh stage, TaskTracker tracker) {
        this.stage = stage;
        this.tracker = tracker;
    }

    public static TaskChains start(Callable<?> task, zzfgh stage, TaskTracker tracker) {
        TaskChains chain = new TaskChains(stage, tracker);
        // Kept locally so the task completes this first future even after catching replaces the
        // field.
        AdFuture future = chain.future;
        // The task starts at once, so steps added later may attach to an already finished future.
        SharedExecutors.background().execute(() -> {
            try {
                future.set(task.call());
            } catch (Throwable throwable) {
                future.setException(throwable);
            }
        });
        return chain;
    }

    /**
     * The task fails with a TimeoutException when it is not done in time.
     */
    public TaskChains withTimeout(long timeout, TimeUnit unit) {
        // Applies to the future held now; called before catching, its TimeoutException reaches the
        // fallback.
        future.orTimeout(timeout, unit);
        return this;
    }

    /**
     * A failure of the given type is replaced by what the fallback makes of it; others go on.
     */
    public TaskChains catching(Class<? extends Throwable> type, Function<Throwable, ?> fallback) {
        // The field is replaced, so later steps and build work on the handled future.
        future = (AdFuture) future.exceptionally(throwable -> {
            // A failure passed on from an earlier step arrives wrapped in CompletionException;
            // unwrapping lets the type test see the real cause.
            Throwable cause = throwable instanceof CompletionException && throwable.getCause() != null ? throwable.getCause() : throwable;
            if (!type.isInstance(cause)) {
                // Rethrown so a failure of another type goes on unchanged to later steps.
                throw new CompletionException(cause);
            }
            return fallback.apply(cause);
        });
        return this;
    }

    public AdFuture build() {
        // The stage is recorded whether the chain succeeds or fails.
        future.whenComplete((value, throwable) -> tracker.finished.add(stage));
        return future;
    }
}
