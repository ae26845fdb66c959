/*
 * Room entity keyed by zone_id, naming its partner, an optional list of Location points forming
 * its polygon, and a postpone_second value.
 */
package cz.jalmevel.proceram.network.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.squareup.moshi.Json

@Entity
data class Zone(
    @PrimaryKey @Json(name = ZONE_ID) var zone_id: Int,
    @Json(name = PARTNER_ID) var partner_id: Int?,
    @Json(name = LOCATION_POLYGON) var location_polygon: List<Location>? = null,
    @Json(name = POSTPONE_SECOND) var postpone_second: Int?
)
