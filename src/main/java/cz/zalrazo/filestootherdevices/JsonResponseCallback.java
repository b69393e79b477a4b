package cz.zalrazo.filestootherdevices;

import com.google.android.gms.internal.ads.zzbnv;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonResponseCallback implements JsonCallback {
    public final RequestScope finisher;
    public final ResultFuture listener;
    public final JsonRequestHandler owner;

    public JsonResponseCallback(JsonRequestHandler owner, RequestScope finisher, ResultFuture listener) {
        this.owner = owner;
        this.finisher = finisher;
        this.listener = listener;
    }

    @Override
    public final void onResponse(JSONObject object) {
        try {
            // IllegalStateException is ignored, so a failure there leaves the future unchanged.
            this.listener.set(JsonRequestHandler.getParser(this.owner).parse(object));
        } catch (IllegalStateException unused) {
        } catch (JSONException e) {
            this.listener.setException(e);
        } finally {
            // The scope finishes on every path, whether parsing succeeded or failed.
            this.finisher.finish();
        }
    }

    @Override
    public final void onErrorMessage(String str) {
        try {
            // A null message produces an exception without detail text.
            if (str == null) {
                this.listener.setException(new zzbnv());
            } else {
                this.listener.setException(new zzbnv(str));
            }
        } catch (IllegalStateException unused) {
        } finally {
            this.finisher.finish();
        }
    }
}
