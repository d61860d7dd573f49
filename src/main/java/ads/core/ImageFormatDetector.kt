/*
 * Reads a header into a buffer sized by config.a, then classifies it by testing byte patterns in a
 * fixed order and returning the first match, or e5.c_2.c when none match. The byte count reported
 * by u4.i_2.i, not the buffer size, bounds every check, so a short stream falls through to
 * e5.c_2.c. When the stream supports marking, its position is reset after the read so callers can
 * read it again from the start.
 */
package ads.core

import java.io.InputStream

/**
 * Detects common Android-supported image formats based on the stream header bytes.
 * Returns [e5.c_2.c] when the format cannot be determined.
 */
object ImageFormatDetector {
  /**
   * Reads the header of [input], restoring the stream position when marking is supported,
   * and returns the detected format.
   */
  fun detectImageFormat(input: InputStream): e5.c_2 {
    val config: e5.d_2 = e5.d_2.d.value
    val a1: Int = config.a
    val bytes = ByteArray(a1)
    val numRead : Int
    // The reset sits in finally, so the stream is rewound even if the read throws; the mark limit
    // equals the buffer size.
    if (input.markSupported()) {
      try {
         input.mark(a1)
         numRead = u4.i_2.i(input, bytes, a1)
      } finally {
        input.reset()
      }
    } else {
      numRead = u4.i_2.i(input, bytes, a1)
    }

    var contentType = classify(bytes, numRead)
    // A match of e5.b_2.m is discarded when config.c is false.
    if (contentType == e5.b_2.m && !config.c) {
      return e5.c_2.c
    }

    return if (contentType == e5.c_2.c) e5.c_2.c else contentType
  }

  private fun classify(bytes: ByteArray, available: Int): e5.c_2 {
    // If riffHeader and webpHeader both match but no offset-12 pattern does, classify returns
    // e5.c_2.c without trying the later patterns.
    if (available >= 20) {
      val riffHeader = D4.a_2.b
      if (D4.a_2.b(0, bytes, riffHeader)) {
        val webpHeader = D4.a_2.c
        if (D4.a_2.b(8, bytes, webpHeader)) {
          check(available >= 20 && D4.a_2.b(0, bytes, riffHeader) && D4.a_2.b(8, bytes, webpHeader))
          if (D4.a_2.b(12, bytes, D4.a_2.d)) return e5.b_2.f
          if (D4.a_2.b(12, bytes, D4.a_2.e)) return e5.b_2.g
          if (available >= 21) {
            val extendedHeader = D4.a_2.f
            if (D4.a_2.b(12, bytes, extendedHeader)) {
              // Bit 2 is tested before bit 0x10, so a byte 20 of 0x12, which has both, yields
              // e5.b_2.j.
              if (D4.a_2.b(12, bytes, extendedHeader) && (bytes[20].toInt() and 2) == 2) return e5.b_2.j
              if (D4.a_2.b(12, bytes, extendedHeader) && (bytes[20].toInt() and 0x10) == 16) return e5.b_2.i
              return e5.b_2.h
            }
          }
          return e5.c_2.c
        }
      }
    } else {
      D4.a_2.a
    }

    if (available >= 3 && ImageHeaderUtils.startsWithPattern(bytes, e5.a_2.b)) return e5.b_2.a

    if (available >= 8 && ImageHeaderUtils.startsWithPattern(bytes, e5.a_2.d)) return e5.b_2.b

    if (available >= 6 && (ImageHeaderUtils.startsWithPattern(bytes, e5.a_2.f) || ImageHeaderUtils.startsWithPattern(bytes, e5.a_2.g))) return e5.b_2.c

    if (available >= e5.a_2.h.size && ImageHeaderUtils.startsWithPattern(bytes, e5.a_2.h)) return e5.b_2.d

    if (available >= e5.a_2.j.size && ImageHeaderUtils.startsWithPattern(bytes, e5.a_2.j)) return e5.b_2.e

    var hasIsoMedia = false
    // Example: leading bytes 00 00 00 18 give a box size of 24, which passes the check of at least
    // 8.
    if (available >= 12) {
      // Big-endian length of the first box, or -1 when fewer than 4 bytes are present.
      val boxSize = if (bytes.size < 4) {
        -1
      } else {
        ((bytes[0].toInt() and 0xff) shl 24) or
          ((bytes[1].toInt() and 0xff) shl 16) or
          ((bytes[2].toInt() and 0xff) shl 8) or
          (bytes[3].toInt() and 0xff)
      }
      hasIsoMedia = boxSize >= 8 && ImageHeaderUtils.hasPatternAt(4, bytes, e5.a_2.r) && ImageHeaderUtils.hasPatternAt(8, bytes, e5.a_2.s)
    }

    if (hasIsoMedia) return e5.b_2.n

    // Only the fourth byte, read as a signed value, is compared with 8, and a match of any entry
    // of e5.a_2.m at offset 8 is enough.
    val hasBrand = available >= 12 && bytes[3] >= 8 && ImageHeaderUtils.hasPatternAt(4, bytes, e5.a_2.l) && e5.a_2.m.any { ImageHeaderUtils.hasPatternAt(8, bytes, it) }
    if (hasBrand) return e5.b_2.k

    if (
      available >= 4 &&
      ImageHeaderUtils.startsWithPattern(bytes, e5.a_2.q)
    ) {
      return e5.b_2.m
    }

    if (
      available >= e5.a_2.p &&
      (ImageHeaderUtils.startsWithPattern(bytes, e5.a_2.n) ||
        ImageHeaderUtils.startsWithPattern(bytes, e5.a_2.o))
    ) {
      return e5.b_2.l
    }
    return e5.c_2.c
  }
}
