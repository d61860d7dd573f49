package com.microsoft.clarity.d;

import com.google.android.gms.internal.measurement.s_2;
import com.microsoft.clarity.q.l;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Set;

import ordering.PositionKey;

/** Parser for font tables. OpenType Font files consists of tagged tables. */
public final class h {

  /** Tables whose data is read and parsed for every font. */
  public final List<String> a = Arrays.asList("maxp", "cmap");

  /**
   * Reads the fonts and their tables from the font input.
   *
   * @param input font input.
   * @param pos position where the font starts in the input.
   * @param size size of the font.
   * @param codepoints code points whose glyph mappings are kept.
   * @return an array list of parsed fonts.
   * @throws IOException when loading or parsing fails.
   */
  public final ArrayList<i_2> a(
      com.microsoft.clarity.e.b_2 input, int pos, int size, Set<Integer> codepoints) throws IOException {
    // List of fonts which are being parsed.
    ArrayList<i_2> fonts = new ArrayList<>();
    // List of identifiers of tables which should be parsed
    List<String> tables = this.a;
    // List of read chunks. Tables which point to the same data share one chunk.
    List<a_2> chunks = new ArrayList<>();

    // First, parse the header to determine whether it is a known version.
    byte[] head = input.a(4);
    // Font type: 1 and 2 are single fonts, 3 is a font collection, 4 is unknown.
    int fontType = 4;
    // The first four bytes are matched against the signatures kept in c_2.
    if (Arrays.equals(head, c_2.a)) {
      fontType = 1;
    } else if (Arrays.equals(head, c_2.b)) {
      fontType = 2;
    } else if (Arrays.equals(head, c_2.c)) {
      // Font collection.
      fontType = 3;
    }
    // An unrecognised signature yields an empty list instead of an exception.
    if (fontType == 4) {
      return fonts;
    }

    // Priority queue of fonts and their tables to parse. The queue is ordered by position
    // ascending, so the input is read sequentially wherever possible.
    PriorityQueue<e_2> fontQueue =
        new PriorityQueue<>(Comparator.comparingLong(new PositionKey()));

    // Parse the header without the signature. Read offsets of the tables in every font.
    if (fontType == 3) {
      // Read the fixed point version number.
      int ch1 = input.a();
      // Either read returning -1 makes the OR negative, so end of input throws EOFException.
      int ch2 = input.a();
      if ((ch1 | ch2) < 0) {
        throw new EOFException();
      }
      // The signed 16-bit major part plus the minor part over 65536; major 0x0002 with minor 0
      // gives 2.0.
      float version = input.c() / 65536.0F + (short) ((ch1 << 8) + ch2);
      int numFonts = (int) input.b();
      // Only 1 to 1024 fonts are accepted, which bounds the number of queued headers.
      if (numFonts <= 0 || numFonts > 1024) {
        throw new IOException(s_2.m(numFonts, "Invalid number of fonts: "));
      }
      for (int i = 0; i < numFonts; i++) {
        fontQueue.add(new d_2(input.b()));
      }
      // From version 2 on, three more values follow the font offsets.
      if (version >= 2) {
        // Skip the digital signature tag, length and offset.
        input.b();
        input.b();
        input.b();
      }
    } else {
      // A single font has one header, at offset 0 relative to pos.
      fontQueue.add(new d_2(0L));
    }

    while (!fontQueue.isEmpty()) {
      e_2 currentTask = fontQueue.poll();
      long currentPosition = currentTask.a();
      // Tasks come out in ascending position, so the skip distance is normally forward; toIntExact
      // throws ArithmeticException if it overflows int.
      com.microsoft.clarity.m.d_2 buffer = input.a;
      // Skip forward from the current position to the position of the task.
      buffer.a(Math.toIntExact(currentPosition + pos - buffer.b), false);

      // In a collection each offset points at a 4-byte version that comes before numTables.
      if (currentTask instanceof d_2) {
        // This is a font header which we are parsing.
        if (fontType == 3) {
          // SKip version.
          input.a.a(4, false);
        }
        // Every font holds the same codepoints set reference.
        i_2 currentFont = new i_2();
        currentFont.c = codepoints;
        int numTables = input.c();
        input.c(); // Skip searchRange
        input.c(); // Skip entrySelector
        input.c(); // Skip rangeShift

        for (int j = 0; j < numTables; j++) {
          // ISO_8859_1 maps each byte to one char, so the tag always has four characters.
          String tag = new String(input.a(4), StandardCharsets.ISO_8859_1);
          com.microsoft.clarity.f.e_2 newTable;
          switch (tag) {
            case "maxp":
              newTable = new com.microsoft.clarity.f.d_2();
              break;
            case "cmap":
              newTable = new com.microsoft.clarity.f.c_2();
              break;
            default:
              newTable = new com.microsoft.clarity.f.e_2();
              break;
          }
          newTable.a = tag;
          input.b(); // skip checksum.
          newTable.b = input.b();
          newTable.c = input.b();

          // Ignore zero length tables.
          if (newTable.c == 0 && !tag.equals("glyf")) {
            // glyf is kept even at zero length; other empty tables are dropped.
            newTable = null;
          }

          if (newTable != null) {
            // A table that reaches past size is logged and left out instead of failing the whole
            // font.
            if (newTable.b + newTable.c - pos > size || newTable.c > size) {
              l.e(
                  "Skip table '"
                      + newTable.a
                      + "' which goes past the file size; offset: "
                      + newTable.b
                      + ", size: "
                      + newTable.c
                      + ", font size: "
                      + size);
            } else {
              // A repeated tag replaces the earlier entry.
              currentFont.b.put(newTable.a, newTable);
            }
          }
        }
        // A font is added even when none of its tables were kept.
        fonts.add(currentFont);

        // Queue a read of each table's data unless a chunk with the same offset and length
        // exists already.
        for (String s : tables) {
          com.microsoft.clarity.f.e_2 table = (com.microsoft.clarity.f.e_2) currentFont.b.get(s);
          if (table == null) {
            continue;
          }
          long offset = table.b;
          long length = table.c;
          byte[] data = null;
          // Fonts in a collection can point at the same table; matching offset and length lets
          // them share one read.
          for (a_2 checkAuth : chunks) {
            if (checkAuth.a == offset && checkAuth.b == length) {
              data = checkAuth.c;
              break;
            }
          }
          a_2 chunk = null;
          if (data == null) {
            // A length that does not fit in an int throws ArithmeticException.
            chunk = new a_2(offset, length, new byte[Math.toIntExact(length)]);
            chunks.add(chunk);
          }
          // chunk is non-null only when it was just created, so a shared chunk is queued once.
          if (chunk != null) {
            fontQueue.add(new f_2(chunk));
          }
        }
        continue;
      } else {
        // This is a font table we are parsing.
        byte[] buf = ((f_2) currentTask).a.c;
        // The chunk is filled only when its task is polled, which is why parsing waits until the
        // queue is empty.
        input.a.a(buf, 0, buf.length, false);
      }
    }

    // Assign parsed datas to the tables in all fonts.
    for (i_2 currentFont : fonts) {
      // Tables are parsed in the order of this.a, so maxp comes before cmap.
      for (int i = 0; i < tables.size(); i++) {
        com.microsoft.clarity.f.e_2 newTable =
            (com.microsoft.clarity.f.e_2) currentFont.b.get(tables.get(i));
        if (newTable == null) {
          continue;
        }
        long offset = newTable.b;
        long length = newTable.c;
        byte[] data = null;
        for (a_2 checkAuth : chunks) {
          if (checkAuth.a == offset && checkAuth.b == length) {
            data = checkAuth.c;
            break;
          }
        }
        if (data != null) {
          newTable.d = data;
          newTable.a(currentFont);
        }
      }
    }

    return fonts;
  }
}
