package cz.jalmevel.proceram.network.repository

/**
 * Declares no members; links are written by CommoditiesRepository.loadCommodity.
 */
object CommodityPartnerRepository
