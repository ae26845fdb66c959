/*
 * Serves commodity data from CommoditiesRepository through lazily created LiveData, and the
 * single-commodity stream follows the commodityId input through switchMap.
 */
package cz.jalmevel.proceram.network

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel
import cz.jalmevel.et_kutils.network.util.AbsentLiveData
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.proceram.network.model.Commodity
import cz.jalmevel.proceram.network.repository.CommoditiesRepository

class CommoditiesViewModel : ViewModel(){

    val commodities : LiveData<Resource<List<Commodity>>> by lazy {
        CommoditiesRepository.loadCommodities()
    }
    val commodityId = MutableLiveData<Int>()
    val commodity : LiveData<Resource<Commodity>> by lazy {
        Transformations.switchMap(commodityId){
            // A null commodityId maps to AbsentLiveData, and each new id swaps in a fresh
            // loadCommodity query as the source.
            if (it == null) AbsentLiveData.create() else CommoditiesRepository.loadCommodity(it)
        }
    }

}
