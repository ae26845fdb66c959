/*
 * Moshi-mapped record of box and curiosity ids, tag ids, an email address and a note, all
 * nullable.
 */
package cz.jalmevel.proceram.network.model

import com.squareup.moshi.Json

data class Email (
    @Json(name = BOX_ID) var box_id: Int?,
    @Json(name = CURIOSITY_ID) var curiosity_id: Int?,
    @Json(name = TAGS) var tags: List<Int>?,
    @Json(name = EMAIL) var email: String?,
    @Json(name = NOTE) var note: String?
)
