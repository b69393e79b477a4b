/*
 * Maps between playback time and byte position using a table read at indices 0 to 99. Each entry
 * is one percent of the duration and holds a position scaled to the range 0 to 256. create builds
 * the map from FrameInfo. If the data size or the table is missing, the map is unseekable, and
 * both lookups fall back to time 0 or to the first byte after one block. getTimeUs and
 * getSeekPoints interpolate linearly between neighbouring entries and apply the same mapping in
 * opposite directions, as the worked numbers below show.
 */
package cz.zalrazo.filestootherdevices;

public final class SeekTableMap implements Seeker {
    public final long dataStart;

    public final int blockSize;

    public final long[] seekTable;
    public final long durationUs;
    public final int channelCount;
    public final long dataSize;
    public final long endOffset;

    public SeekTableMap(long dataStart, int blockSize, long durationUs, int channelCount, long dataSize, long[] seekTable) {
        this.dataStart = dataStart;
        this.blockSize = blockSize;
        this.durationUs = durationUs;
        this.channelCount = channelCount;
        this.dataSize = dataSize;
        this.seekTable = seekTable;
        // With dataStart 100 and dataSize 1000, endOffset is 1100; an unknown size of -1 gives -1.
        this.endOffset = dataSize != -1 ? dataStart + dataSize : -1L;
    }

    public static SeekTableMap create(FrameInfo info, long position) {
        long duration = info.computeDurationUs();
        // When computeDurationUs returns exactly this value, create builds no map and returns
        // null.
        if (duration == -9223372036854775807L) {
            return null;
        }
        long size = info.dataSize;
        // The table is used only when both the size and the table are present; otherwise the map
        // gets size -1 and a null table, so isSeekable is false.
        if (size != -1) {
            long[] table = info.seekTable;
            if (table != null) {
                FrameHeader header = info.header;
                return new SeekTableMap(position, header.blockSize, duration, header.channelCount, size, table);
            }
        }
        FrameHeader fallbackHeader = info.header;
        return new SeekTableMap(position, fallbackHeader.blockSize, duration, fallbackHeader.channelCount, -1L, null);
    }

    public final long indexToTimeUs(int index) {
        // Converts a table index to the start time of that percent: with durationUs 10,000,000 and
        // index 25 the result is 2,500,000.
        return (this.durationUs * index) / 100;
    }

    @Override
    public final long getDurationUs() {
        return this.durationUs;
    }

    @Override
    public final long getTimeUs(long position) {
        long interpolatedUs;
        // Unseekable maps, and positions no more than blockSize past dataStart, report time 0.
        if (isSeekable()) {
            long offset = position - this.dataStart;
            if (offset > this.blockSize) {
                long[] table = this.seekTable;
                Assertions.checkNotNull(table);
                // Scales the offset into the table's 0 to 256 range: an offset of 500 in 1000
                // bytes gives 128.0.
                double scaledPosition = (offset * 256.0d) / this.dataSize;
                // The table entry chosen for the scaled value fixes the percent interval used for
                // interpolation.
                int index = ArrayUtils.binarySearchFloor(table, (long) scaledPosition, true, true);
                long startTimeUs = indexToTimeUs(index);
                long startScaled = table[index];
                int nextIndex = index + 1;
                long endTimeUs = indexToTimeUs(nextIndex);
                // Index 99 has no next entry, so the end of the stream, 256, closes the last
                // interval.
                long endScaled = index == 99 ? 256L : table[nextIndex];
                // Equal endpoints would divide by zero, so no offset is added within the interval.
                if (startScaled == endScaled) {
                    interpolatedUs = 0;
                } else {
                    // Example: with duration 10,000,000, index 49, table[49] 120, table[50] 130
                    // and scaled value 128, the fraction is 0.8 of 100,000 microseconds, so the
                    // method returns 4,980,000.
                    interpolatedUs = Math.round(((scaledPosition - startScaled) / (endScaled - startScaled)) * (endTimeUs - startTimeUs));
                }
                return startTimeUs + interpolatedUs;
            }
        }
        return 0L;
    }

    @Override
    public final SeekPoints getSeekPoints(long timeUs) {
        double scaledPosition;
        double fraction;
        SeekPoint point;
        if (!isSeekable()) {
            // Without a table, the only seek point is time 0 at the first byte after one block.
            point = new SeekPoint(0L, this.dataStart + this.blockSize);
            return new SeekPoints(point, point);
        }
        // Requested times are clamped to the range 0 to durationUs, and the seek point carries the
        // clamped time.
        long clampedTimeUs = Math.max(0L, Math.min(timeUs, this.durationUs));
        double percent = (clampedTimeUs * 100.0d) / this.durationUs;
        if (percent <= 0.0d) {
            scaledPosition = 0.0d;
        } else {
            if (percent >= 100.0d) {
                scaledPosition = 256.0d;
            } else {
                // Example: time 4,980,000 of 10,000,000 gives percent 49.8, index 49 and fraction
                // 0.8; with table[49] 120 and table[50] 130 the scaled value is 128.
                int prevIndex = (int) percent;
                long[] table = this.seekTable;
                Assertions.checkNotNull(table);
                double fractionPart = percent - prevIndex;
                int nextIndex = prevIndex + 1;
                double prevScaled = table[prevIndex];
                scaledPosition = prevScaled + (fractionPart * ((prevIndex == 99 ? 256.0d : (double) table[nextIndex]) - prevScaled));
            }
        }
        fraction = scaledPosition / 256.0d;
        // The byte offset is clamped between blockSize and dataSize minus 1: a scaled value of 128
        // over 1000 bytes gives fraction 0.5, offset 500 and a position of dataStart plus 500.
        long position = this.dataStart + Math.max(this.blockSize, Math.min(Math.round(fraction * this.dataSize), (-1) + this.dataSize));
        point = new SeekPoint(clampedTimeUs, position);
        return new SeekPoints(point, point);
    }

    @Override
    public final int getChannelCount() {
        return this.channelCount;
    }

    @Override
    public final long getEndOffset() {
        return this.endOffset;
    }

    @Override
    public final boolean isSeekable() {
        // Seekability depends only on whether a table was kept, and create keeps one only when the
        // size is known.
        return this.seekTable != null;
    }
}
