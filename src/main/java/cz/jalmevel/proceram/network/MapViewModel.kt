/*
 * Exposes the map as a refreshable Resource stream, loaded from MapRepository on first access and
 * held for this ViewModel's lifetime.
 */
package cz.jalmevel.proceram.network

import android.arch.lifecycle.ViewModel
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.proceram.network.model.ProceramMap
import cz.jalmevel.proceram.network.repository.MapRepository

class MapViewModel : ViewModel() {

    val map : RefreshableLiveData<Resource<ProceramMap>> by lazy {
            MapRepository.loadMap()
    }

}
