/*
 * On every get call, pairs a DataListener and an Executor, both taken from providers, in a new
 * ListenerBinding.
 */
package cz.zalrazo.filestootherdevices;

import java.util.concurrent.Executor;

public final class ExecutorBoundProviderFactory implements ValueFactory {
    public final ValueProvider dataProvider;
    public final ValueProvider executorProvider;

    public ExecutorBoundProviderFactory(ValueProvider dataProvider, ValueProvider executorProvider) {
        this.dataProvider = dataProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public final Object get() {
        DataListener listener = (DataListener) this.dataProvider.get();
        Executor executor = (Executor) this.executorProvider.get();
        // Unlike ClientProviderFactory, this takes the executor from a provider rather than from
        // SharedExecutors.background, so the caller chooses the thread.
        return new ListenerBinding(listener, executor);
    }
}
