/*
 * Completes a ResultFuture from a JSON callback. The owner's parser turns a response into the
 * result, and an error message becomes a zzbnv failure. Either path ends by calling finish on the
 * RequestScope once per callback.
 */
package cz.zalrazo.filestootherdevices;

import com.google.android.gms.internal.ads.zzbnv;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonResponseCallback implements JsonCallback {
    public final RequestScope finisher;
    public final ResultFuture future;
    public final JsonRequestHandler owner;

    public JsonResponseCallback(JsonRequestHandler owner, RequestScope finisher, ResultFuture future) {
        this.owner = owner;
        this.finisher = finisher;
        this.future = future;
    }

    @Override
    public final void onResponse(JSONObject object) {
        try {
            // An IllegalStateException, from the parser or from setting the future, is dropped
            // without completing the future; a JSONException fails the future instead.
            this.future.set(JsonRequestHandler.getParser(this.owner).parse(object));
        } catch (IllegalStateException unused) {
        } catch (JSONException e) {
            this.future.setException(e);
        } finally {
            // finish runs in finally, so the scope closes on success, on a parse error and on a
            // swallowed exception alike.
            this.finisher.finish();
        }
    }

    @Override
    public final void onErrorMessage(String str) {
        try {
            // A null message yields a zzbnv without text; otherwise the message is passed into it.
            if (str == null) {
                this.future.setException(new zzbnv());
            } else {
                this.future.setException(new zzbnv(str));
            }
        } catch (IllegalStateException unused) {
        } finally {
            this.finisher.finish();
        }
    }
}
