/*
 * Holds a commodity parsed from JSON and stored by Room under commodity_id.
 */
package cz.jalmevel.proceram.network.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey
import com.squareup.moshi.Json

@Entity
data class Commodity (
    @Json(name = COMMODITY_ID)
    @PrimaryKey
    var commodity_id: Int,
    @Json(name = TITLE)
    var title: String?
) {
    /**
     * Both lists are ignored by Room and stay null on rows read back from the database.
     */
    @Ignore
    @Json(name = CURIOSITIES)
    var curiosities: List<Curiosity>? = null

    @Ignore
    @Json(name = PARTNERS)
    var partners: List<Partner>? = null
}
