/*
 * On each get call, pairs the ClientListener from the delegate provider with the shared background
 * executor in a new ListenerBinding.
 */
package cz.zalrazo.filestootherdevices;

public final class ClientProviderFactory implements ValueFactory {
    public final ValueProvider delegate;

    /**
     * The second provider is accepted but never stored or read.
     */
    public ClientProviderFactory(ValueProvider delegate, ValueProvider ignoredProvider) {
        this.delegate = delegate;
    }

    @Override
    public final Object get() {
        ClientListener listener = (ClientListener) this.delegate.get();
        ListeningExecutor executorService = SharedExecutors.background();
        return new ListenerBinding(listener, executorService);
    }
}
