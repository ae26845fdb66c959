/*
 * Exposes box and tag data from BoxesRepository as LiveData held by the ViewModel. Each stream is
 * created lazily on first access. The partner and single-box streams follow the partnerId and
 * boxId inputs through switchMap, so a screen sets an id and then observes the matching stream.
 */
package cz.jalmevel.proceram.network

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Transformations
import android.arch.lifecycle.ViewModel
import cz.jalmevel.et_kutils.network.util.AbsentLiveData
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.proceram.network.model.Box
import cz.jalmevel.proceram.network.model.Tag
import cz.jalmevel.proceram.network.repository.BoxesRepository

class BoxViewModel : ViewModel() {

    /**
     * The only stream here typed as RefreshableLiveData, which matches what loadBoxes returns.
     */
    val boxes : RefreshableLiveData<Resource<List<Box>>> by lazy {
        BoxesRepository.loadBoxes()
    }

    // Keeps the first argument at its default and only turns off the second one
    val boxesFromDb : LiveData<Resource<List<Box>>> by lazy {
        BoxesRepository.loadBoxes(shouldFetch = false)
    }

    val partnerId = MutableLiveData<Int>()
    val boxesFromDbForPartner : LiveData<List<Box>> by lazy {
        Transformations.switchMap(partnerId) {
            // A null id maps to AbsentLiveData instead of a repository query, and each new id
            // replaces the previous source.
            if (it == null) AbsentLiveData.create() else BoxesRepository.loadOfflineBoxes(it)
        }
    }

    val boxId = MutableLiveData<Int>()
    val box : LiveData<Resource<Box>> by lazy {
        Transformations.switchMap(boxId) {
            if (it == null) AbsentLiveData.create() else BoxesRepository.loadBox(it)
        }
    }

    val tags : LiveData<List<Tag>> by lazy {
        BoxesRepository.loadOfflineTags()
    }

}
