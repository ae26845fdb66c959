package cz.jalmevel.et_kutils

/**
 * Geographic bounds in degrees: north and south are latitudes, west and east longitudes.
 */
data class BoundingBox(var north: Double = 0.0,
                       var south: Double = 0.0,
                       var west: Double = 0.0,
                       var east: Double = 0.0)
