/*
 * Feeds hand-built MP4 box sequences to the sniffer and checks its verdicts. A null result means
 * the input is accepted. Other results name the reason: fragmentation, unknown brands, no brand,
 * or a box too small. The helpers encode ints, four-letter types and raw bytes, and wrap a payload
 * in a box with its size header.
 */
package cz.zalrazo.filestootherdevices;

import static java.nio.charset.StandardCharsets.US_ASCII;
import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import org.junit.Test;

public class Mp4SnifferTest {
    private static int type(String name) {
        // Packs four ASCII letters into an int, big-endian, the way a box type is stored.
        return ByteBuffer.wrap(name.getBytes(US_ASCII)).getInt();
    }

    /** Big-endian ints, four-letter types and byte arrays, one after another. */
    private static byte[] bytes(Object... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Object part : parts) {
            // Integers become 4 big-endian bytes, strings their ASCII bytes, and arrays are copied
            // as they are.
            out.writeBytes(part instanceof byte[] ? (byte[]) part
                    : part instanceof String ? ((String) part).getBytes(US_ASCII) : ByteBuffer.allocate(4).putInt((Integer) part).array());
        }
        return out.toByteArray();
    }

    private static byte[] box(String name, Object... payload) {
        byte[] body = bytes(payload);
        // The size counts the 4-byte size and 4-byte type, so box("ftyp", "isom", 0) is 16 bytes.
        return bytes(8 + body.length, name, body);
    }

    private static SniffResult unfragmented(Object... boxes) throws IOException {
        // Passing false leaves heic brands unaccepted, as brandsDecide shows.
        return Mp4Sniffer.sniffWithFlags(new SniffInput(bytes(boxes)), false);
    }

    private static SniffResult fragmented(Object... boxes) throws IOException {
        return Mp4Sniffer.sniff(new SniffInput(bytes(boxes)));
    }

    @Test
    public void eachFilePassesOnlyItsOwnCall() throws IOException {
        byte[] ftyp = box("ftyp", "isom", 0);
        byte[] moov = box("moov", box("mvhd", 0));
        // Each call accepts only the file that matches it: the flag call a plain file, sniff a
        // file with a moof box.
        assertNull(unfragmented(ftyp, moov));
        assertSame(FragmentationResult.NOT_FRAGMENTED, fragmented(ftyp, moov));
        assertNull(fragmented(ftyp, moov, box("moof")));
        assertSame(FragmentationResult.FRAGMENTED, unfragmented(ftyp, moov, box("moof")));
    }

    @Test
    public void brandsDecide() throws IOException {
        byte[] moov = box("moov");
        // The minor version 0 is skipped; the major brand and each compatible brand are reported.
        UnsupportedBrandsResult unknown = (UnsupportedBrandsResult) unfragmented(box("ftyp", "abcd", 0, "efgh"), moov);
        assertEquals(type("abcd"), unknown.majorBrand);
        assertArrayEquals(new int[] {type("efgh")}, unknown.compatibleBrands);
        // A known compatible brand, any 3gp brand, heic only when asked for.
        assertNull(unfragmented(box("ftyp", "abcd", 0, "mp42"), moov));
        // Any brand starting with "3gp" passes, even an unlisted one like "3gpz".
        assertNull(unfragmented(box("ftyp", "3gpz", 0), moov));
        assertNull(Mp4Sniffer.sniffWithFlags(new SniffInput(bytes(box("ftyp", "heic", 0), moov)), true));
        assertTrue(unfragmented(box("ftyp", "heic", 0), moov) instanceof UnsupportedBrandsResult);
        // Without ftyp, an mdat box still marks an MP4.
        assertNull(unfragmented(moov, box("mdat", 0)));
        // Without ftyp and without mdat, the result is the shared NoBrandResult.
        assertSame(NoBrandResult.INSTANCE, unfragmented(moov, box("free")));
    }

    private static void assertTooSmall(SniffResult result, long size, int minimum) {
        BoxSizeTooSmallResult tooSmall = (BoxSizeTooSmallResult) result;
        assertEquals(size, tooSmall.boxSize);
        assertEquals(minimum, tooSmall.minimumSize);
    }

    @Test
    public void boxSizesAndSearchWindow() throws IOException {
        byte[] ftyp = box("ftyp", "isom", 0);
        // A declared size of 4 is smaller than the 8-byte header.
        assertTooSmall(unfragmented(4, "free"), 4, 8);
        // An ftyp body of 4 bytes, with no minor version, is reported as size 4 against a minimum
        // of 8.
        assertTooSmall(unfragmented(box("ftyp", "isom"), box("moov")), 4, 8);
        // Size 1: a 64-bit size follows.
        assertTooSmall(unfragmented(1, "free", 0, 12), 12, 16);
        // A 64-bit size of 24 covers the 16-byte header plus the two zero ints, so the walk lands
        // on moof and sniff accepts.
        assertNull(fragmented(ftyp, 1, "free", 0, 24, 0, 0, box("moof")));
        // Only 4096 bytes are searched, unless a moov box extends that.
        byte[] free = box("free", new byte[4976]);
        assertSame(FragmentationResult.NOT_FRAGMENTED, fragmented(ftyp, free, box("moof")));
        assertNull(fragmented(ftyp, box("moov", free), box("moof")));
    }
}
