/*
 * Converts slippy-map tile indices at a zoom level into longitude and latitude in degrees, and
 * gives the edges of one tile.
 */
package cz.jalmevel.et_kutils

object GpsUtils {

    fun getTileBoundingBox(x: Int, y: Int, zoom: Int): BoundingBox {
        val boundingBox = BoundingBox()
        boundingBox.north = tile2lat(y, zoom)
        // Tile rows grow southward, so the top edge of row y+1 is this tile's south edge.
        boundingBox.south = tile2lat(y + 1, zoom)
        boundingBox.west = tile2lon(x, zoom)
        boundingBox.east = tile2lon(x + 1, zoom)
        return boundingBox
    }

    fun tile2lon(x: Int, z: Int): Double {
        return x / Math.pow(2.0, z.toDouble()) * 360.0 - 180
    }

    fun tile2lat(y: Int, z: Int): Double {
        val n = Math.PI - 2.0 * Math.PI * y / Math.pow(2.0, z.toDouble())
        return Math.toDegrees(Math.atan(Math.sinh(n)))
    }
}
