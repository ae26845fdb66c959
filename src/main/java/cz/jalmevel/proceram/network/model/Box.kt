/*
 * Describes a box that is both parsed from JSON by Moshi and stored by Room as a table row keyed
 * by box_id, with showed_date defaulting to null.
 */
package cz.jalmevel.proceram.network.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey
import com.squareup.moshi.Json
import java.util.Date

@Entity
data class Box (
    @Json(name = BOX_ID)
    @PrimaryKey
    var box_id: Int,
    @Json(name = PARTNER_ID)
    var partner_id: Int?,
    @Json(name = COMMODITY_ID)
    var commodity_id: Int?,
    @Json(name = ZONE_ID)
    var zone_id: Int?,
    @Json(name = TITLE)
    var title: String?,
    @Json(name = LOGO_URL)
    var logo_url: String?,
    @Json(name = IMG_URL)
    var img_url: String?,
    var showed_date: Date? = null
) {
    @Ignore
    @Json(name = TAGS)
    var tags: List<Tag>? = null
}
