/*
 * Room entity for a partner keyed by partner_id, with optional zone id, title and logo URL from
 * Moshi.
 */
package cz.jalmevel.proceram.network.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.squareup.moshi.Json

@Entity
data class Partner (
    @PrimaryKey @Json(name = PARTNER_ID) var partner_id: Int,
    @Json(name = ZONE_ID) var zone_id: Int?,
    @Json(name = TITLE) var title: String?,
    @Json(name = LOGO_URL) var logo_url: String?
)
