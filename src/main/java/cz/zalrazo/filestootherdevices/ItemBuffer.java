package cz.zalrazo.filestootherdevices;

/**
 * Fixed-capacity array of BufferItem slots with a count starting at 0, an index and an optional
 * listener.
 */
public final class ItemBuffer {
    public int count;
    public int index;
    public BufferListener listener;
    public final BufferItem[] items;

    public ItemBuffer(int size) {
        this.items = new BufferItem[size];
        this.count = 0;
    }
}
