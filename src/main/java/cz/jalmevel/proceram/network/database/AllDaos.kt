/*
 * Table names interpolated into every DAO query string, so each name is defined in one place.
 */
package cz.jalmevel.proceram.network.database

const val T_PARTNER = "Partner"
const val T_COMMODITY = "Commodity"
const val T_COMMODITY_PARTNER = "CommodityPartner"
const val T_TAG = "Tag"

const val T_CURIOSITY= "Curiosity"
const val T_BOX = "Box"
const val T_ZONE = "Zone"
const val T_PROCERAM_MAP = "ProceramMap"
