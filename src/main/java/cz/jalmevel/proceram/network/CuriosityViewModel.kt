/*
 * Serves curiosity data from CuriositiesRepository through lazily created LiveData. commodityId
 * selects the offline curiosities for one commodity and curiosityId selects a single curiosity,
 * each through switchMap, while the full list loads on first access.
 */
package cz.jalmevel.proceram.network

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel
import cz.jalmevel.et_kutils.network.util.AbsentLiveData
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.proceram.network.model.Curiosity
import cz.jalmevel.proceram.network.repository.CuriositiesRepository

class CuriosityViewModel : ViewModel(){

    /**
     * Filters curiosities by commodity; it is separate from CommoditiesViewModel.commodityId, so
     * each must be set on its own ViewModel.
     */
    val commodityId = MutableLiveData<Int>()
    val offlineCuriosities : LiveData<List<Curiosity>> by lazy {
        Transformations.switchMap(commodityId){
            if (it == null) AbsentLiveData.create() else CuriositiesRepository.loadOfflineCuriosities(it)
        }
    }

    val curiosities : RefreshableLiveData<Resource<List<Curiosity>>> by lazy {
        CuriositiesRepository.loadAllCuriosities()
    }

    val curiosityId = MutableLiveData<Int>()
    val curiosity : LiveData<Resource<Curiosity>> by lazy {
        Transformations.switchMap(curiosityId) {
            if (it == null) AbsentLiveData.create() else CuriositiesRepository.loadCuriosity(it)
        }
    }
}
