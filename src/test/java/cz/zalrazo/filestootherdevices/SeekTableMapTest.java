package cz.zalrazo.filestootherdevices;

import static org.junit.Assert.*;

import org.junit.Test;

public class SeekTableMapTest {
    /**
     * 320 frames of 1200 samples at 48 kHz play 8 s; 25,600 bytes of data start at 40. Table entry
     * i is i percent of 256, but table[13] = 34 and table[21] = table[20].
     */
    private static SeekTableMap create(long dataSize, long frameCount) {
        long[] table = new long[100];
        for (int i = 0; i < 100; i++) {
            table[i] = i * 256L / 100;
        }
        table[13] = 34;
        table[21] = 51;
        return SeekTableMap.create(new FrameInfo(new FrameHeader(100, 2), frameCount, 1200, 48000, dataSize, table), 40);
    }

    private static void assertPoint(long timeUs, long position, SeekPoints points) {
        // Only the first seek point is checked.
        assertEquals(timeUs, points.first.timeUs);
        assertEquals(position, points.first.position);
    }

    @Test
    public void timesTurnIntoPositionsAndBack() {
        SeekTableMap map = create(25600, 320);
        // Index 25 of 100 is a quarter of 8 s: 2,000,000 µs.
        assertEquals(2000000, map.indexToTimeUs(25));
        // 12.5 percent lies halfway from table[12] = 30 to table[13] = 34: 32/256 of the data.
        assertPoint(1000000, 40 + 3200, map.getSeekPoints(1000000));
        assertEquals(1000000, map.getTimeUs(40 + 3200));
        // Half the data is scaled 128 = table[50], half the duration.
        assertEquals(4000000, map.getTimeUs(40 + 12800));
    }

    @Test
    public void edgesOfTimeDataAndTable() {
        SeekTableMap map = create(25600, 320);
        // Times below 0 clamp to the start, whose point lies 100 bytes past the data start.
        assertPoint(0, 40 + 100, map.getSeekPoints(-1));
        // Times past 8 s clamp to the end, at the last data byte (40 + 25,600 - 1).
        assertPoint(8000000, 40 + 25599, map.getSeekPoints(9000000));
        // Entry 99 reaches up to 256.
        assertEquals(40 + 25450, map.getSeekPoints(7960000).first.position);
        // 25,500 bytes scale to 255, two thirds of the way from 253 to 256. That is 99.667 percent
        // of 8 s: 7,973,333 µs.
        assertEquals(7973333, map.getTimeUs(40 + 25500));
        assertEquals(0, map.getTimeUs(40 + 100));
        // Scaled 51 hits the equal entries 20 and 21: no division by zero.
        assertEquals(1600000, map.getTimeUs(40 + 5100));
    }

    @Test
    public void unknownSizeGivesUnseekableMap() {
        // A data size of -1 means the size is unknown.
        SeekTableMap map = create(-1, 320);
        assertFalse(map.isSeekable());
        assertEquals(-1, map.getEndOffset());
        assertPoint(0, 40 + 100, map.getSeekPoints(4000000));
        // Without a size every position maps to time 0.
        assertEquals(0, map.getTimeUs(5000));
        // An unknown frame count gives no map at all.
        assertNull(create(25600, -1));
    }
}
