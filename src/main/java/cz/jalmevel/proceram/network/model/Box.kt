package cz.jalmevel.proceram.network.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey
import com.squareup.moshi.Json
import java.util.Date

/**
 * Storing showed_date needs a Room TypeConverter for Date.
 */
@Entity
data class Box (
    @Json(name = "box_id")
    @PrimaryKey
    var box_id: Int,
    @Json(name = "partner_id")
    var partner_id: Int?,
    @Json(name = "commodity_id")
    var commodity_id: Int?,
    @Json(name = "zone_id")
    var zone_id: Int?,
    @Json(name = "title")
    var title: String?,
    @Json(name = "logo_url")
    var logo_url: String?,
    @Json(name = "img_url")
    var img_url: String?,
    var showed_date: Date? = null
) {
    @Ignore
    @Json(name = "tags")
    var tags: List<Tag>? = null
}
