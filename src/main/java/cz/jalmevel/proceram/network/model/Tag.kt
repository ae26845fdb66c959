/*
 * Room entity pairing a tag id, its primary key, with an optional title.
 */
package cz.jalmevel.proceram.network.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

import com.squareup.moshi.Json

@Entity
data class Tag (
    @PrimaryKey @Json(name = TAG_ID) var tag_id: Int,
    @Json(name = TITLE) var title: String?
)
