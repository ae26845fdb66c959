/*
 * Exposes all zones as a refreshable Resource stream, loaded through ZonesRepository on first
 * access and then reused for this ViewModel's lifetime.
 */
package cz.jalmevel.proceram.network

import android.arch.lifecycle.ViewModel
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.proceram.network.model.Zone
import cz.jalmevel.proceram.network.repository.ZonesRepository

class ZonesViewModel : ViewModel() {

    val zones : RefreshableLiveData<Resource<List<Zone>>> by lazy {
        ZonesRepository.loadAllZones()
    }

}
