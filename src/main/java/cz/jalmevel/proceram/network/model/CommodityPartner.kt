/*
 * Room row that links one commodity to one partner by their ids.
 */
package cz.jalmevel.proceram.network.model

import android.arch.persistence.room.Entity
import android.arch.persistence.room.PrimaryKey

@Entity
data class CommodityPartner (
    val commodity_id: Int,
    val partner_id: Int
) {
    /**
     * Left null so Room generates the key on insert.
     */
    @PrimaryKey(autoGenerate = true)
    var commodityPartnerId: Long? = null
}
