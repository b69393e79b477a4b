package cz.zalrazo.filestootherdevices;

/**
 * A builder whose message is the payload.
 */
public interface PayloadResult {
    /**
     * PayloadBuilder meets this with MessageBuilderBase's build.
     */
    MessageBuilderBase.Message build();
}
