package cz.zalrazo.filestootherdevices;

/**
 * Factory whose get asks the provider for a listener, casts it to AdEventListener and pairs it
 * with the shared AdExecutors executor in a new ListenerWithExecutor.
 */
public final class ProvidedSupplier implements Factory {
    public final Provider provider;

    public ProvidedSupplier(AdModule module, Provider provider) {
        this.provider = provider;
    }

    @Override
    public final Object get() {
        // The cast fails with ClassCastException if the provider supplies another type.
        AdEventListener listener = (AdEventListener)this.provider.provide();
        return new ListenerWithExecutor(listener, AdExecutors.executor);
    }
}
