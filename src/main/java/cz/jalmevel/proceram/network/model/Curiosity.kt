package cz.jalmevel.proceram.network.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey
import com.squareup.moshi.Json
import java.util.Date

/**
 * curiosity_id from the JSON is the primary key; priority and every other field may be null.
 */
@Entity
data class Curiosity (
    @Json(name = "curiosity_id")
    @PrimaryKey
    var curiosity_id: Int,
    @Json(name = "partner_id")
    var partner_id: Int?,
    @Json(name = "commodity_id")
    var commodity_id: Int?,
    @Json(name = "zone_id")
    var zone_id: Int?,
    @Json(name = "title")
    var title: String?,
    @Json(name = "img_url")
    var img_url: String?,
    @Json(name = "thumb_url")
    var thumb_url: String?,
    @Json(name = "priority")
    var priority: Int?,
    var showed_date: Date? = null

)
