/*
 * Holds four shared named constants, each of whose toString returns the name it was built with.
 */
package cz.zalrazo.filestootherdevices;

public final class OutputPrefixType {
    public static final OutputPrefixType TINK = new OutputPrefixType("TINK");
    public static final OutputPrefixType CRUNCHY = new OutputPrefixType("CRUNCHY");
    public static final OutputPrefixType LEGACY = new OutputPrefixType("LEGACY");
    /**
     * RAW prints as NO_PREFIX, so its string form differs from its field name; the other three
     * print their field names.
     */
    public static final OutputPrefixType RAW = new OutputPrefixType("NO_PREFIX");
    public final String outputPrefixTypeName;

    public OutputPrefixType(String outputPrefixTypeName) {
        this.outputPrefixTypeName = outputPrefixTypeName;
    }

    @Override
    public final String toString() {
        return this.outputPrefixTypeName;
    }
}
