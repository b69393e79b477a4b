package cz.zalrazo.filestootherdevices;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the parser that turns a JSON response into its result.
 */
public final class JsonRequestHandler {
    public final Parser parser;

    public JsonRequestHandler(Parser parser) {
        this.parser = parser;
    }

    public static Parser getParser(JsonRequestHandler handler) {
        return handler.parser;
    }

    public interface Parser {
        /**
         * A JSONException is not caught here; it reaches whoever calls parse.
         */
        Object parse(JSONObject object) throws JSONException;
    }
}
