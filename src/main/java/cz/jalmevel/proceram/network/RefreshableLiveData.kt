package cz.jalmevel.proceram.network

import android.arch.lifecycle.MediatorLiveData

/**
 * A MediatorLiveData whose content can be loaded again.
 */
abstract class RefreshableLiveData<T> : MediatorLiveData<T>() {
    /**
     * Loads again: from the database when isLocal (fetching only when the data asks for it), else
     * straight from the network.
     */
    abstract fun refresh(isLocal: Boolean)

    /**
     * Loads again from the network, as a retry does.
     */
    fun refresh() = refresh(false)
}
