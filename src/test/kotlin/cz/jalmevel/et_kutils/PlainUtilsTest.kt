/*
 * Exercises hash, map-tile and text-normalising helpers that need no Android runtime, so no
 * Robolectric runner is used.
 */
package cz.jalmevel.et_kutils

import org.junit.Assert.assertEquals
import org.junit.Test
import java.security.NoSuchAlgorithmException

/**
 * L4 hashes, L6 map tiles and L10 text normalising: plain JVM code.
 */
class PlainUtilsTest {

    @Test
    fun hashesOfKnownStrings() {
        // Digests are expected as lower-case hex strings of the full digest length.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", "".md5())
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", "abc".sha1())
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", "abc".sha256())
        assertEquals("ddaf35a193617abacc417349ae20413112e6fa4e89a97ea20a9eeee64b55d39a" +
                "2192992a274fc1a836ba3c23a3feebbd454d4423643ce80e2a9ac94fa54ca49f", HashUtils.sha512("abc"))
        // the digest is of the UTF-8 bytes
        assertEquals("aedf5025ed111cb843d8f4bec6da22f0", "č".md5())
    }

    @Test(expected = NoSuchAlgorithmException::class)
    fun unknownHashTypeThrows() {
        // MessageDigest has no such algorithm, and the exception is expected to reach the caller.
        HashUtils.hashString("SHA-0", "abc")
    }

    @Test
    fun tileBounds() {
        // At zoom 1 the world is 2 by 2 tiles. Longitude is x / 2^zoom * 360 - 180, so x 0 to 1
        // spans -180 to 0. Latitude follows the Web Mercator formula, so tile row 0 runs from
        // about 85.0511 down to the equator.
        val box = GpsUtils.getTileBoundingBox(0, 0, 1)
        assertEquals(85.0511, box.north, 1e-4)
        assertEquals(0.0, box.south, 1e-9)
        assertEquals(-180.0, box.west, 1e-9)
        assertEquals(0.0, box.east, 1e-9)
        // tile 1, 1 at zoom 1 is the south-east quarter of the world
        val southEast = GpsUtils.getTileBoundingBox(1, 1, 1)
        assertEquals(0.0, southEast.north, 1e-9)
        assertEquals(-85.0511, southEast.south, 1e-4)
        assertEquals(0.0, southEast.west, 1e-9)
        assertEquals(180.0, southEast.east, 1e-9)
    }

    @Test
    fun normalizeStripsDiacritics() {
        // Letters lose their marks but keep their case, and spaces are kept.
        assertEquals("Prilis zlutoucky kun upel dabelske ody", "Příliš žluťoučký kůň úpěl ďábelské ódy".normalize())
        // Slovak letters and a digit pass through the same way.
        assertEquals("Ostra Ludia Zahradky 1", StringUtils.normalize("Ôstrá Ľudia Záhradky 1"))
    }
}
