/*
 * Describes a curiosity parsed from JSON and stored by Room as a row keyed by curiosity_id,
 * optionally tied to a partner, commodity and zone.
 */
package cz.jalmevel.proceram.network.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import com.squareup.moshi.Json
import java.util.Date

@Entity
data class Curiosity (
    @Json(name = CURIOSITY_ID)
    @PrimaryKey
    var curiosity_id: Int,
    @Json(name = PARTNER_ID)
    var partner_id: Int?,
    @Json(name = COMMODITY_ID)
    var commodity_id: Int?,
    @Json(name = ZONE_ID)
    var zone_id: Int?,
    @Json(name = TITLE)
    var title: String?,
    @Json(name = IMG_URL)
    var img_url: String?,
    @Json(name = THUMB_URL)
    var thumb_url: String?,
    @Json(name = PRIORITY)
    var priority: Int?,
    var showed_date: Date? = null

)
