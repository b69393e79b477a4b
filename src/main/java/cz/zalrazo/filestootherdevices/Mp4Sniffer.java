/*
 * Peeks at the leading box headers of an input to decide whether it carries an accepted brand and
 * whether its fragmented state matches what the caller expects. sniff expects fragmented input,
 * while sniffWithFlags expects unfragmented input and can also accept brand 1751476579. parseBoxes
 * walks headers inside a search window of at most 4096 bytes, which grows by the full size of each
 * 1836019574 box. It returns null when everything matches, or a result object describing the first
 * mismatch.
 */
package cz.zalrazo.filestootherdevices;

import java.io.IOException;

public abstract class Mp4Sniffer {
  public static final int[] KNOWN_BRANDS = {1769172845, 1769172786, 1769172787, 1769172788, 1769172789, 1769172790, 1769172793, 1635148593, 1752589105, 1751479857, 1635135537, 1836069937, 1836069938, 862401121, 862401122, 862417462, 862417718, 862414134, 862414646, 1295275552, 1295270176, 1714714144, 1801741417, 1295275600, 1903435808, 1297305174, 1684175153, 1769172332, 1885955686};

  public static SniffResult sniff(SniffInput input) throws IOException {
    return parseBoxes(input, true, false);
  }

  public static SniffResult sniffWithFlags(SniffInput input, boolean acceptExtraBrand) throws IOException {
    return parseBoxes(input, false, acceptExtraBrand);
  }

  public static SniffResult parseBoxes(SniffInput input, boolean expectFragmented, boolean acceptExtraBrand) throws IOException {
    long inputLength = input.getLength();
    // An unknown length (-1) or any length above 4096 caps the window at 4096; a 1000-byte input
    // searches only 1000 bytes.
    int searchLimit = (int) ((inputLength == -1 || inputLength > 4096) ? 4096L : inputLength);
    ByteReader scratch = new ByteReader(64);
    int bytesSearched = 0;
    boolean foundBrand = false;
    boolean fragmented = false;
    while (bytesSearched < searchLimit) {
      scratch.reset(8);
      if (!input.tryPeek(scratch.getData(), 0, 8, true)) {
        break;
      }
      long boxSize = scratch.readUnsignedInt();
      int boxType = scratch.readInt();
      // Starts at 16 for the 64-bit size case; every other header is reset to 8 in the else
      // branch.
      long headerSize = 16;
      if (boxSize == 1) {
        // 64-bit box size follows the header
        input.peek(scratch.getData(), 8, 8);
        scratch.setLimit(16);
        boxSize = scratch.readLong();
      } else {
        if (boxSize == 0) {
          // box extends to the end of the input
          long endPosition = input.getLength();
          // When the length is unknown, boxSize stays 0 and is rejected by the size check below.
          if (endPosition != -1) {
            boxSize = (endPosition - input.getPosition()) + 8;
          }
        }
        headerSize = 8;
      }
      // A size smaller than its own header cannot be valid, so sniffing ends with this box's type,
      // size and header size.
      if (boxSize < headerSize) {
        return new BoxSizeTooSmallResult(boxType, boxSize, (int) headerSize);
      }
      bytesSearched += (int) headerSize;
      if (boxType == 1836019574) {
        // This box's contents are searched too, so the window grows by its full size, clamped to
        // the known input length.
        searchLimit += (int) boxSize;
        if (inputLength != -1 && searchLimit > inputLength) {
          searchLimit = (int) inputLength;
        }
        fragmented = false;
      } else {
        // Either of these box types marks the input as fragmented and ends the scan at once.
        if (boxType == 1836019558 || boxType == 1836475768) {
          fragmented = true;
          break;
        }
        foundBrand |= boxType == 1835295092;
        // Stops when the rest of this box would reach past the window, so the result depends only
        // on what was seen up to here.
        if ((bytesSearched + boxSize) - headerSize >= searchLimit) {
          fragmented = false;
          break;
        }
        int payloadSize = (int) (boxSize - headerSize);
        bytesSearched += payloadSize;
        if (boxType == 1718909296) {
          if (payloadSize < 8) {
            return new BoxSizeTooSmallResult(1718909296, payloadSize, 8);
          }
          scratch.reset(payloadSize);
          byte[] data = scratch.getData();
          fragmented = false;
          input.peek(data, 0, payloadSize);
          int majorBrand = scratch.readInt();
          foundBrand = isKnownBrand(majorBrand, acceptExtraBrand) | foundBrand;
          // Skips the 4-byte field after the major brand; each remaining 4 bytes is one compatible
          // brand, so a 24-byte payload gives (24 - 8) / 4 = 4 brands.
          scratch.skip(4);
          int brandCount = scratch.bytesLeft() / 4;
          int[] compatibleBrands = null;
          // Compatible brands are read only when no brand has matched yet, and reading stops at
          // the first accepted one, so later array slots stay 0.
          if (!foundBrand && brandCount > 0) {
            compatibleBrands = new int[brandCount];
            for (int index = 0; index < brandCount; index++) {
              compatibleBrands[index] = scratch.readInt();
              if (isKnownBrand(compatibleBrands[index], acceptExtraBrand)) {
                foundBrand = true;
                break;
              }
            }
          }
          if (!foundBrand) {
            return new UnsupportedBrandsResult(majorBrand, compatibleBrands);
          }
        } else {
          fragmented = false;
          if (payloadSize != 0) {
            input.advancePeek(payloadSize);
          }
        }
      }
    }
    // A missing brand takes priority over fragmentation; otherwise a mismatch reports the actual
    // state, and a match returns null.
    return !foundBrand ? NoBrandResult.INSTANCE : expectFragmented != fragmented ? fragmented ? FragmentationResult.FRAGMENTED : FragmentationResult.NOT_FRAGMENTED : null;
  }

  public static boolean isKnownBrand(int brand, boolean acceptExtraBrand) {
    // Any brand whose upper 24 bits equal 3368816 is accepted, whatever its last byte.
    if (brand >>> 8 == 3368816) {
      return true;
    }
    // Brand 1751476579 is accepted directly only when acceptExtraBrand is set; otherwise it falls
    // through to the table lookup.
    if (brand == 1751476579) {
      if (acceptExtraBrand) {
        return true;
      }
      brand = 1751476579;
    }
    for (int knownBrand : KNOWN_BRANDS) {
      if (knownBrand == brand) {
        return true;
      }
    }
    return false;
  }
}
