package cz.zalrazo.filestootherdevices;

import android.os.BadParcelableException;
import android.os.IInterface;
import android.os.Parcel;

public class ParcelUtils {
    /**
     * Writes the interface's binder, or a null binder for a null interface.
     */
    public static void writeInterface(Parcel parcel, IInterface iInterface) {
        parcel.writeStrongBinder(iInterface == null ? null : iInterface.asBinder());
    }

    /**
     * Throws when the parcel still holds unread data, so a call is never made with arguments
     * that do not match.
     */
    public static void checkFullyRead(Parcel parcel) {
        int unread = parcel.dataAvail();
        // dataAvail counts the bytes past the read position, so anything above zero means the
        // reader stopped early.
        if (unread > 0) {
            // The unread size is put into the message to help trace mismatched writers.
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + unread);
        }
    }
}
