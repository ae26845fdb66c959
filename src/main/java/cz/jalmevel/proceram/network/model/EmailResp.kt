/*
 * Moshi-mapped flag reporting whether the email was sent, false by default.
 */
package cz.jalmevel.proceram.network.model

import android.arch.persistence.room.Entity

import com.squareup.moshi.Json

@Entity
data class EmailResp (
    @Json(name = SENDED) var sended: Boolean = false
)
