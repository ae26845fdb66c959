/*
 * Turns input ids into partner data: each value set on commodityId or partnerId switches the
 * matching output to a new PartnersRepository lookup and drops the previous source.
 */
package cz.jalmevel.proceram.network

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel
import cz.jalmevel.et_kutils.network.util.AbsentLiveData
import cz.jalmevel.proceram.network.model.Partner
import cz.jalmevel.proceram.network.repository.PartnersRepository

class PartnersViewModel : ViewModel() {
    val commodityId = MutableLiveData<Int>()
    val partnerFromCommodity : LiveData<Partner> = Transformations.switchMap(commodityId) {
        // A null id yields AbsentLiveData, so the output stays empty instead of querying with no
        // id.
        if (it == null) {
            AbsentLiveData.create()
        } else {
            PartnersRepository.loadPartnerFromCommodityId(it)
        }
    }

    val partnerId = MutableLiveData<Int>()
    val partner : LiveData<Partner> = Transformations.switchMap(partnerId) {
        if (it == null) {
            AbsentLiveData.create()
        } else {
            PartnersRepository.loadPartner(it)
        }
    }
}
