package cz.jalmevel.et_kutils.network.util

import android.arch.lifecycle.LiveData

/**
 * A LiveData that holds null, for callers that need a source but have nothing to load.
 */
class AbsentLiveData<T> private constructor() : LiveData<T>() {
    init {
        postValue(null)
    }

    companion object {
        fun <T> create(): LiveData<T> = AbsentLiveData()
    }
}
