// Stand-in for the remote end of the cache connection, the service that Play services runs in its own
// process; this one answers in-process, from the binder the bind hands over. A request is answered
// with its bundle as JSON, kept under the bundle's "cache_key" when it has one; a cache key is
// answered with what was kept under it. Answers go back through a ServiceCallbackForwarder.
package cz.zalrazo.filestootherdevices;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzbc;
import com.google.android.gms.internal.ads.zzbvk;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class RemoteCacheService extends Binder implements IInterface, RequestService {
    public static final String DESCRIPTOR = "cz.zalrazo.filestootherdevices.RemoteCacheService";
    public final Map<String, byte[]> cache = new ConcurrentHashMap<>();

    public RemoteCacheService() {
        attachInterface(this, DESCRIPTOR);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    public void sendRequest(zzbvk request, ServiceClient client) throws RemoteException {
        AdFuture answer = answerFor(request, client);
        try {
            byte[] data = zzbc.zzb().zzi(request.z).toString().getBytes(StandardCharsets.UTF_8);
            String key = request.z.getString("cache_key");
            if (key != null) {
                cache.put(key, data);
            }
            answer.set(descriptorOf(data));
        } catch (Exception e) {
            answer.setException(e);
        }
    }

    public void sendCacheKey(String key, ServiceClient client) throws RemoteException {
        AdFuture answer = answerFor(new zzbvk(null), client);
        byte[] data = cache.get(key);
        try {
            if (data == null) {
                throw new FileNotFoundException("Nothing cached under " + key);
            }
            answer.set(descriptorOf(data));
        } catch (IOException e) {
            answer.setException(e);
        }
    }

    public AdFuture answerFor(zzbvk request, ServiceClient client) {
        AdFuture answer = new AdFuture();
        AdFutures.addCallback(answer, new ServiceCallbackForwarder(this, request, client), AdExecutors.executor);
        return answer;
    }

    /** A descriptor to read the data from; the file behind it is gone once it is closed. */
    public static ParcelFileDescriptor descriptorOf(byte[] data) throws IOException {
        File file = File.createTempFile("answer", null);
        try {
            Files.write(file.toPath(), data);
            return ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
        } finally {
            file.delete();
        }
    }
}
