/*
 * Stored map URL; map_id defaults to 1, so default-keyed rows share one primary key.
 */
package cz.jalmevel.proceram.network.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.squareup.moshi.Json

@Entity
data class ProceramMap (
    @PrimaryKey var map_id: Int = 1,
    @Json(name = MAP_URL) var map_url: String?
)
