/*
 * Decodes the cmap bytes in d into one b_2 per encoding record, each subtable filling a map c from
 * code point to glyph index that keeps only code points found in the font's set ttf.c. All record
 * headers are read first. Then, if the font's glyph count ttf.a is still -1, it is taken from the
 * maxp table, parsed on demand under a lock on the font, or set to 0 when maxp is missing. Each
 * subtable is decoded by its format, and e becomes true only after every record finishes without
 * throwing.
 */
package com.microsoft.clarity.f;

import com.google.android.gms.internal.measurement.s_2;
import com.microsoft.clarity.d.i_2;
import com.microsoft.clarity.q.l;

import java.io.EOFException;
import java.io.IOException;
import java.util.HashMap;

import app.media.StringFormatter;
import strings.StringInterpolation;

/** 'cmap' Character to Glyph Index Mapping Table. */
public final class c_2 extends e_2 {

  /**
   * Sized by the record count read from the header, so a count of zero leaves it empty and skips
   * all subtable work.
   */
  public b_2[] f;

  @Override
  public final void a(i_2 ttf) throws IOException {
    // The reader walks this table's own bytes d, so the offsets sought below are taken within d.
    com.microsoft.clarity.e.a_2 uniqueByIdentity = new com.microsoft.clarity.e.a_2(this.d);

    // Version Number.
    uniqueByIdentity.c();
    int numTables = uniqueByIdentity.c();
    f = new b_2[numTables];

    // Each record stores a, skips one field, and stores b, the subtable offset used later to seek;
    // no subtable is read until every record header is in.
    for (int i = 0; i < numTables; i++) {
      b_2 authenticate = new b_2();
      authenticate.a = uniqueByIdentity.c();
      uniqueByIdentity.c(); // Skipped field.
      authenticate.b = uniqueByIdentity.b();
      f[i] = authenticate;
    }

    // Parse the maxp table to determine the number of glyphs for processing.
    if (ttf.a == -1) {
      e_2 maxpTable;
      // Locking the font keeps two threads parsing tables of the same font from running maxp's a
      // at once; that call is skipped when maxp's e is already true.
      synchronized (ttf) {
        maxpTable = (e_2) ttf.b.get("maxp");
        if (maxpTable != null && !maxpTable.e) {
          maxpTable.a(ttf);
        }
      }
      d_2 maxp = (d_2) maxpTable;
      // Without a maxp table the count becomes 0, which makes formats 2, 8, 12 and 13 store empty
      // maps.
      if (maxp != null) {
        ttf.a = maxp.f;
      } else {
        ttf.a = 0;
      }
    }
    int numGlyphs = ttf.a;

    for (b_2 cmap : f) {
      // Records that share an offset decode the same subtable again, each into its own map.
      uniqueByIdentity.a(cmap.b);

      // Format of current subtable.
      int subtableFormat = uniqueByIdentity.c();
      // Skip the length and the language of the subtable.
      if (subtableFormat < 8) {
        uniqueByIdentity.c();
        uniqueByIdentity.c();
      } else {
        uniqueByIdentity.c(); // skip reserved.
        uniqueByIdentity.b();
        uniqueByIdentity.b();
      }

      // Different formats to parse cmap.
      switch (subtableFormat) {
        case 0:
          {
            // Format 0 is a fixed array of 256 entries indexed by code point, so only codes 0 to
            // 255 can map, and no glyph count check is made.
            byte[] glyphIndices = uniqueByIdentity.a(256);
            cmap.c = new HashMap<>(glyphIndices.length);
            for (int i = 0; i < glyphIndices.length; i++) {
              int charCode = i;
              // The mask turns a signed byte such as -1 into 255.
              int glyphIndex = 0xff & glyphIndices[i];
              if (ttf.c.contains(charCode)) {
                cmap.c.put(charCode, glyphIndex);
              }
            }
            break;
          }
        case 2:
          {
            // Each key divided by 8 gives a subheader index, so the largest key decides how many
            // subheaders follow: a largest key of 16 gives index 2 and three subheaders.
            int[] subHeaderKeys = new int[256];
            int maxSubHeaderIndex = 0;
            for (int i = 0; i < 256; i++) {
              subHeaderKeys[i] = uniqueByIdentity.c();
              maxSubHeaderIndex = Math.max(maxSubHeaderIndex, subHeaderKeys[i] / 8);
            }
            int numSubHeaders = maxSubHeaderIndex + 1;

            a_2[] subHeaders = new a_2[numSubHeaders];
            for (int i = 0; i <= maxSubHeaderIndex; i++) {
              int firstCode = uniqueByIdentity.c();
              int entryCount = uniqueByIdentity.c();

              // Calculate big endian.
              int ch1 = uniqueByIdentity.a();
              int ch2 = uniqueByIdentity.a();
              if ((ch1 | ch2) < 0) {
                throw new EOFException();
              }
              // The cast to short keeps the sign of the 16-bit value: bytes 0xFF and 0xF6 give
              // -10.
              short idDelta = (short) ((ch1 << 8) + ch2);

              int idRangeOffset = uniqueByIdentity.c();
              // Make the offset relative to the end of the subheader array.
              idRangeOffset -= (numSubHeaders - i - 1) * 8 + 2;
              // With three subheaders, the amount subtracted is 18 for index 0 and 2 for index 2,
              // because each subheader spans 8 bytes and the offset field is its last 2.
              subHeaders[i] = new a_2(firstCode, entryCount, idDelta, idRangeOffset);
            }
            // Position right after the subheader array.
            long startGlyphIndexOffset = uniqueByIdentity.b;

            // The map is created before the zero-count check, so a font with no glyphs still gets
            // an empty map.
            cmap.c = new HashMap<>(numGlyphs);
            if (numGlyphs == 0) {
              l.e("Subtable has no glyphs");
              break;
            }

            for (int i = 0; i <= maxSubHeaderIndex; i++) {
              a_2 subHeader = subHeaders[i];
              int firstCode = subHeader.a;
              int idRangeOffset = subHeader.d;
              short idDelta = subHeader.c;
              int entryCount = subHeader.b;

              // Each subheader's entries start after the subheader array plus its adjusted offset,
              // and are then read one after another.
              uniqueByIdentity.a(startGlyphIndexOffset + idRangeOffset);
              for (int k = 0; k < entryCount; k++) {
                int firstByte = (i << 8);
                int charCode = firstCode + k + firstByte;
                int glyphIndex = uniqueByIdentity.c();
                // A zero entry stays zero without the delta; other values shift by idDelta, so 5
                // with idDelta -10 gives -5, which wraps to 65531.
                if (glyphIndex > 0) {
                  // idDelta is signed, so wrap the result into the range 0..65535.
                  glyphIndex = (glyphIndex + idDelta) % 65536;
                  if (glyphIndex < 0) {
                    glyphIndex += 65536;
                  }
                }
                // Indices at or past the glyph count are logged and dropped, even for requested
                // code points.
                if (glyphIndex >= numGlyphs) {
                  l.e(
                      StringFormatter.builderOf(
                              "GlyphId ", glyphIndex, " for charcode ", charCode, " ignored, numGlyphs is ")
                          .append(numGlyphs)
                          .toString());
                } else if (ttf.c.contains(charCode)) {
                  cmap.c.put(charCode, glyphIndex);
                }
              }
            }
            break;
          }
        case 4:
          {
            int segCountX2 = uniqueByIdentity.c();
            // The header stores twice the segment count, so a stored 8 means 4 segments.
            int segCount = segCountX2 / 2;
            // Skip searchRange, entrySelector and rangeShift.
            uniqueByIdentity.c();
            uniqueByIdentity.c();
            uniqueByIdentity.c();

            // Start and end codes for each segment.
            int[] endCode = uniqueByIdentity.b(segCount);
            // Skip 2 byte padding.
            uniqueByIdentity.c();
            int[] startCode = uniqueByIdentity.b(segCount);
            int[] idDelta = uniqueByIdentity.b(segCount);

            // The array's position is saved before reading it, because non-zero offsets are
            // measured from each entry's own place in that array.
            long idRangeOffsetPosition = uniqueByIdentity.b;
            int[] idRangeOffset = uniqueByIdentity.b(segCount);

            cmap.c = new HashMap<>(numGlyphs);

            int maxGlyphIndex = 0;
            for (int i = 0; i < segCount; i++) {
              int e = endCode[i];
              int s = startCode[i];
              int rangeOffset = idRangeOffset[i];
              // For segment 1 with rangeOffset 4 and array position P, glyphOffset is P + 6, and
              // code s + 3 then reads the entry at P + 12.
              long glyphOffset = i * 2L + idRangeOffsetPosition + rangeOffset;

              // Test terminal segment of endCode and startCode values of 0xFFFF.
              if ((s != 0xFFFF) && (e != 0xFFFF)) {
                // A segment is skipped whole if either end is 0xFFFF; otherwise the loop includes
                // e.
                for (int charCode = s; charCode <= e; charCode++) {
                  int glyphIndex;
                  if (rangeOffset == 0) {
                    // Addition binds before the mask, so the sum wraps to 16 bits: code 0x41 with
                    // idDelta 0xFFC3 gives 0x10004, masked to 4.
                    glyphIndex = charCode + idDelta[i] & 0xFFFF;
                    maxGlyphIndex = Math.max(glyphIndex, maxGlyphIndex);
                    if (ttf.c.contains(charCode)) {
                      cmap.c.put(charCode, glyphIndex);
                    }
                  } else {
                    // Each code seeks its own entry, two bytes per code past glyphOffset, because
                    // the reader's position moves with every read.
                    uniqueByIdentity.a((charCode - s) * 2L + glyphOffset);
                    glyphIndex = uniqueByIdentity.c();
                    // A zero entry adds nothing to the map; non-zero entries get the same 16-bit
                    // wrap.
                    if (glyphIndex != 0) {
                      glyphIndex = glyphIndex + idDelta[i] & 0xFFFF;
                      maxGlyphIndex = Math.max(glyphIndex, maxGlyphIndex);
                      if (ttf.c.contains(charCode)) {
                        cmap.c.put(charCode, glyphIndex);
                      }
                    }
                  }
                }
              }
            }
            if (cmap.c.isEmpty()) {
              l.e("Cmap format 4 subtable is empty");
            }
            break;
          }
        case 6:
          {
            int firstCode = uniqueByIdentity.c();
            int entryCount = uniqueByIdentity.c();
            // With a zero entry count no map is created for this record.
            if (entryCount != 0) {
              cmap.c = new HashMap<>(numGlyphs);

              int[] glyphIdArray = uniqueByIdentity.b(entryCount);
              int maxGlyphId = 0;
              for (int i = 0; i < entryCount; i++) {
                maxGlyphId = Math.max(maxGlyphId, glyphIdArray[i]);
                // Codes run on from firstCode, so firstCode 32 and index 3 give code point 35;
                // glyph ids are stored as read, with no glyph count check.
                int charCode = firstCode + i;
                if (ttf.c.contains(charCode)) {
                  cmap.c.put(charCode, glyphIdArray[i]);
                }
              }
            }
            break;
          }
        case 8:
          {
            // Bit array with one bit for each of the 65536 16 bit codes.
            int[] is32 = new int[8192]; // 8k bytes = 65536 bits
            // One read per byte; code c later tests byte c / 8 at bit c % 8, so code 10 uses byte
            // 1 with mask 4.
            for (int i = 0; i < 8192; i++) {
              is32[i] = uniqueByIdentity.a();
            }
            long nGroups = uniqueByIdentity.b();
            // More than 65536 groups is rejected before any group is read.
            if (nGroups > 0x10000) {
              throw new IOException("CMap ( Subtype8 ) is invalid");
            }

            cmap.c = new HashMap<>(numGlyphs);

            if (numGlyphs == 0) {
              l.e("Subtable has no glyphs");
              break;
            }

            for (long i = 0; i < nGroups; i++) {
              long firstCode = uniqueByIdentity.b();
              long endCode = uniqueByIdentity.b();
              long startGlyphCode = uniqueByIdentity.b();

              if (firstCode > endCode || 0 > firstCode) {
                throw new IOException("Range invalid");
              }

              for (long j = firstCode; j <= endCode; j++) {
                // Codes above Integer.MAX_VALUE throw, as do codes from 65536 up, which fall past
                // the 8192-byte bit array.
                if (j > Integer.MAX_VALUE) {
                  throw new IOException(
                      StringInterpolation.withValue("[Sub Format 8] Invalid character code ", j));
                }
                int searchedCharacterCode = (int) j;

                // Check if bit j of is32 is set.
                int bitIndex = searchedCharacterCode / 8;
                if (bitIndex >= is32.length) {
                  throw new IOException(
                      StringInterpolation.withValue("[Sub Format 8] Invalid character code ", j));
                }
                if ((is32[bitIndex] & (1 << (searchedCharacterCode % 8))) != 0) {
                  // Combine the lead and trail surrogates computed from j into one code point.
                  searchedCharacterCode =
                      (int)
                          ((((j >> 10) + 0xD7C0L) << 10)
                              + ((j & 0x3FFL) + 0xDC00L)
                              + (0x10000L - (0xD800L << 10) - 0xDC00L));
                }
                // Glyph ids are relative to the start glyph id of the group.
                long glyphIndex = startGlyphCode + j - firstCode;
                // A group 100 to 102 starting at glyph 7 maps 100 to 7 and 102 to 9; a glyph id
                // above the count throws and ends the whole parse.
                if (glyphIndex > numGlyphs) {
                  throw new IOException("CMap contains an invalid glyph index");
                }
                if (ttf.c.contains(searchedCharacterCode)) {
                  cmap.c.put(searchedCharacterCode, (int) glyphIndex);
                }
              }
            }
            break;
          }
        case 10:
          {
            // Read Character Code of the first character in this subtable and the number of
            // Characters in this subtable. Only the range is validated.
            long startCharCode = uniqueByIdentity.b();
            long numChars = uniqueByIdentity.b();

            if (numChars > Integer.MAX_VALUE) {
              throw new IOException("Invalid number of Characters");
            }

            // Start 0x10FFF0 with 0x20 characters sums to 0x110010 and throws; a valid range still
            // leaves c unset for this record.
            if (startCharCode < 0
                || startCharCode > 0x10FFFF
                || startCharCode + numChars > 0x10FFFF
                || (startCharCode + numChars >= 0xD800 && startCharCode + numChars <= 0xDFFF)) {
              throw new IOException(
                  "Invalid character codes, "
                      + String.format(
                          "startCode: 0x%X, numChars: %d", startCharCode, numChars));
            }
            break;
          }
        case 12:
          {
            long nGroups = uniqueByIdentity.b();

            cmap.c = new HashMap<>(numGlyphs);
            if (numGlyphs == 0) {
              l.e("Subtable has no glyphs");
              break;
            }
            int maxGlyphId = 0;
            for (long i = 0; i < nGroups; i++) {
              long firstCode = uniqueByIdentity.b();
              long endCode = uniqueByIdentity.b();
              long startGlyphID = uniqueByIdentity.b();
              // The group start must lie from 0 to 0x10FFFF, outside the surrogate block 0xD800 to
              // 0xDFFF.
              if (firstCode < 0
                  || firstCode > 0x10FFFF
                  || (firstCode >= 0xD800 && firstCode <= 0xDFFF)) {
                throw new IOException(
                    "Invalid character code " + String.format("0x%X", firstCode));
              }
              if ((endCode > 0 && endCode < firstCode)
                  || endCode > 0x10FFFF
                  || (endCode >= 0xD800 && endCode <= 0xDFFF)) {
                throw new IOException(
                    "Invalid character code " + String.format("0x%X", endCode));
              }

              // A group 0x41 to 0x43 starting at glyph 10 maps those codes to 10, 11 and 12.
              for (long c = 0; c <= endCode - firstCode; c++) {
                long glyphCode = startGlyphID + c;
                // An out-of-range glyph stops only the current group; later groups are still read.
                if (glyphCode >= numGlyphs) {
                  l.e("Format 12 cmap contains an invalid glyph index");
                  break;
                }

                long charCode = firstCode + c;
                if (charCode > 0x10FFFF) {
                  l.e("Format 12 cmap contains character beyond UCS-4");
                }
                maxGlyphId = Math.max(maxGlyphId, (int) glyphCode);
                if (ttf.c.contains((int) charCode)) {
                  cmap.c.put((int) charCode, (int) glyphCode);
                }
              }
            }
            break;
          }
        case 13:
          {
            long nGroups = uniqueByIdentity.b();

            cmap.c = new HashMap<>(numGlyphs);

            if (numGlyphs == 0) {
              l.e("Subtable has no glyphs");
              break;
            }

            for (long i = 0; i < nGroups; i++) {
              long startCode = uniqueByIdentity.b();
              long endCode = uniqueByIdentity.b();
              long startGlyphCode = uniqueByIdentity.b();
              // This break leaves the group loop, so a bad start glyph drops every remaining
              // group, not just this one.
              if (startGlyphCode > numGlyphs) {
                l.e("Format 13 cmap contains an invalid glyph index");
                break;
              }
              if (startCode < 0
                  || startCode > 0x10FFFF
                  || (startCode >= 0xD800 && startCode <= 0xDFFF)) {
                throw new IOException(
                    "Invalid character code " + String.format("0x%X", startCode));
              }
              if ((endCode > 0 && endCode < startCode)
                  || endCode > 0x10FFFF
                  || (endCode >= 0xD800 && endCode <= 0xDFFF)) {
                throw new IOException(
                    "Invalid character code " + String.format("0x%X", endCode));
              }

              // Every code in the group maps to the same startGlyphCode: a group 0x20 to 0x22 at
              // glyph 3 gives three entries of 3.
              for (long c = 0; c <= endCode - startCode; c++) {
                long charCode = startCode + c;
                if (charCode > Integer.MAX_VALUE) {
                  throw new IOException("Character Code greater than Integer.MAX_VALUE");
                }
                if (charCode > 0x10FFFF) {
                  l.e("Format 13 cmap contains character beyond UCS-4");
                }
                if (ttf.c.contains((int) charCode)) {
                  cmap.c.put((int) charCode, (int) startGlyphCode);
                }
              }
            }
            break;
          }
        case 14:
          {
            // Leaves c unset for this record without raising an error.
            l.e("Format 14 cmap table is not supported and will be ignored");
            break;
          }
        default:
          {
            // Throwing here ends the whole parse before e is set.
            throw new IOException(s_2.m(subtableFormat, "Unknown cmap format:"));
          }
      }
    }

    e = true;
  }
}
