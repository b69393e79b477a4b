package cz.zalrazo.filestootherdevices;

import java.util.List;

public final class EmptyFutureSupplier implements ValueSupplier {
    @Override
    public final Object get() {
        // reading the field initialises ListRegistry first
        List list = ListRegistry.entries;
        return AdConfig.getDefault();
    }
}
