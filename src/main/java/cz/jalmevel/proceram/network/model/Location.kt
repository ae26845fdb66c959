/*
 * Latitude/longitude pair with a Maps LatLng built once at construction.
 */
package cz.jalmevel.proceram.network.model

import android.arch.persistence.room.Ignore

import com.google.android.gms.maps.model.LatLng
import com.squareup.moshi.Json

data class Location(
    @Json(name = LAT) var lat: Double?,
    @Json(name = LON) var lon: Double?
) {

    @Ignore
    var latLng: LatLng? = null

    init {
        // Either coordinate null leaves latLng null; later lat/lon changes never refresh it.
        if (lat != null && lon != null) {
            latLng = LatLng(lat!!, lon!!)
        }
    }
}
