package cz.jalmevel.proceram.network.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.Ignore
import android.arch.persistence.room.PrimaryKey
import com.squareup.moshi.Json

@Entity
data class Commodity (
    @Json(name = "commodity_id")
    @PrimaryKey
    var commodity_id: Int,
    @Json(name = "title")
    var title: String?
) {
    /**
     * Both nested lists are ignored by Room; only commodity_id and title become columns.
     */
    @Ignore
    @Json(name = "curiosities")
    var curiosities: List<Curiosity>? = null

    @Ignore
    @Json(name = "partners")
    var partners: List<Partner>? = null
}
