package cz.jalmevel.proceram

import android.graphics.PointF
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Conversion between Lon/Lat and pixels
 * The first anchor is the fixed origin of both frames, the second anchor sets scale and rotation.
 * @param firstAnchor screen coordinates and lon/lat of the origin point
 * @param second screen coordinates and lon/lat of a second known point
 */
class CoordinateConverter(private val firstAnchor: AnchorPoint, second: AnchorPoint) {

    /**
     * Maps (dLon, dLat) in degrees from the first anchor to a pixel offset; tInv maps pixel
     * offsets back.
     */
    private val t = Array(2) { DoubleArray(2) }
    private val tInv = Array(2) { DoubleArray(2) }

    class AnchorPoint(var x: Float, var y: Float,
                      /** in degrees  */
                      var longitude: Double,
                      /** in degrees  */
                      var latitude: Double)

    init {

        //all conversions for lat, long are approximates, only on the local scale

        //TODO longitudinal measurements are distorted! this can be corrected but works
        //well for narrow intervals , app have to warn user when he is too far from the
        //firstAnchor
        val dist = scalingAtLatitude(firstAnchor.latitude)

        /**
         * The two anchors must differ in lon/lat, or the squared length below is zero and the
         * matrix cannot be built.
         */
        val perpAB /*spatial coords*/     = doubleArrayOf((second.x - firstAnchor.x).toDouble(),
                (second.y - firstAnchor.y).toDouble())
        /**
         * Latitude is negated because screen y grows downward while latitude grows north.
         */
        val perpABLat  /* lon/lat coords*/ = doubleArrayOf((second.longitude - firstAnchor.longitude) * dist.lon2dist,
                -(second.latitude - firstAnchor.latitude) * dist.lat2dist)

        /**
         * Rotating each vector by 90 degrees, (x, y) -> (-y, x), gives a second axis that fixes
         * rotation and scale.
         */
        val pABLatPerp = doubleArrayOf(-perpABLat[1], perpABLat[0])
        val pAB        = doubleArrayOf(-perpAB[1], perpAB[0])

        /**
         * Dividing by the squared metric length makes each entry a pixels-per-degree factor.
         */
        t[0][0] = 1.0 / dot(perpABLat, perpABLat) * dist.lon2dist * dot(perpAB, perpABLat)
        t[0][1] = 1.0 / dot(perpABLat, perpABLat) * -dist.lat2dist * dot(perpABLat, pAB)

        t[1][0] = 1.0 / dot(perpABLat, perpABLat) * dist.lon2dist * dot(perpAB, pABLatPerp)
        t[1][1] = 1.0 / dot(perpABLat, perpABLat) * -dist.lat2dist * dot(pAB, pABLatPerp)

        inv2x2(tInv, t)
    }

    //TODO wrap in separate class to have it immutable
    private class Distance {
        internal var lat2dist: Double = 0.0
        internal var lon2dist: Double = 0.0
    }

    /**
     * This method approximates mapping lat->meters in the small neighborhood around latitude phiDeg
     *
     * this math maps lat -> meters and longitude -> meters, but map-math has to be in (lon, lat)
     * pairs, e.g identical to [AnchorPoint]
     */
    private fun scalingAtLatitude(phiDeg: Double): Distance {
        // WGS84 first eccentricity squared
        val e2      = 0.00669437999014
        // Degrees to radians, PI / 180.
        val phi     = 0.017453292519943295 * phiDeg
        val w2      = 1.0 - e2 * Math.sin(phi) * Math.sin(phi)
        val sqrtW2  = Math.sqrt(w2)

        // meters per degree, a * (1 - e2) * PI / 180 and a * PI / 180 with a = 6378137 m
        val distance = Distance()
        // At the equator w2 = 1, so a degree spans 110574 m of latitude and 111319 m of longitude.
        distance.lat2dist = 110574.2758215945 / (w2 * sqrtW2)
        distance.lon2dist = 111319.49079327357 * Math.cos(phi) / sqrtW2

        return distance
    }

    private fun dot(a: DoubleArray, b: DoubleArray): Double = a[0] * b[0] + a[1] * b[1]

    /**
     * Inverse 2x2 matrix to another one using BigDecimal
     */
    private fun inv2x2(outInv: Array<DoubleArray>, inM: Array<DoubleArray>) {
        val m00 = BigDecimal(inM[0][0])
        val m01 = BigDecimal(inM[0][1])
        val m10 = BigDecimal(inM[1][0])
        val m11 = BigDecimal(inM[1][1])

        // A zero determinant makes BigDecimal.divide throw ArithmeticException.
        val det = m00.multiply(m11).subtract(m01.multiply(m10))
        outInv[0][0] = m11.divide(det, RoundingMode.HALF_EVEN).toDouble()
        outInv[0][1] = m01.negate().divide(det, RoundingMode.HALF_EVEN).toDouble()
        outInv[1][0] = m10.negate().divide(det, RoundingMode.HALF_EVEN).toDouble()
        outInv[1][1] = m00.divide(det, RoundingMode.HALF_EVEN).toDouble()
    }

    fun longitudeLatitudeFromPixelCoordinate(p: PointF) {
        val distPixelX = firstAnchor.x - p.x
        val distPixelY = firstAnchor.y - p.y
        // distPixel is the anchor minus the point, so the offsets are subtracted below.
        val dLon2      = tInv[0][0] * distPixelX + tInv[0][1] * distPixelY
        val dLat2      = tInv[1][0] * distPixelX + tInv[1][1] * distPixelY
        val lat2       = firstAnchor.latitude - dLat2
        val lon2       = firstAnchor.longitude - dLon2

        println("XXXX latitude2 $lat2")
        println("XXXX longtitude2 $lon2")
        println("XXXX dLat2 $dLat2")
        println("XXXX dLon2 $dLon2")
    }

    fun pixelCoordinateFromLongitudeAndLatitude(longitude: Double, latitude: Double): PointF {
        // Keeps a short path across the antimeridian.
        val decAngularLongitude = unwrapLon(longitude - firstAnchor.longitude)
        val decAngularLatitude  = latitude - firstAnchor.latitude

        println("XXXX longtitudeLatitudeFromPixelCoordinate latitude  $latitude")
        println("XXXX longtitudeLatitudeFromPixelCoordinate longitude  $longitude")

        return PointF((firstAnchor.x + t[0][0] * decAngularLongitude + t[0][1] * decAngularLatitude).toFloat(),
                      (firstAnchor.y + t[1][0] * decAngularLongitude + t[1][1] * decAngularLatitude).toFloat())
    }

    /**
     * ad-hoc method to bring differences of longitudes into the range (-180, 180)
     */
    private fun unwrapLon(decAngularLongitude: Double): Double {
        var unwraped = decAngularLongitude
        // For example, 350 becomes -10 and -190 becomes 170.
        if (unwraped >= 180) unwraped -= 360.0
        if (unwraped <= -180) unwraped += 360.0
        return unwraped
    }

}
