package cz.jalmevel.et_kutils.network.vo

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer

/**
 * A value with its loading state. Compared by value, so an equal resource is not emitted twice.
 * An error keeps the data that was cached, and errorCode holds the HTTP code of the failed answer.
 */
data class Resource<out T>(
    val status: Status,
    val data: T?,
    val message: String?,
    val errorCode: Int? = null
) {
    companion object {
        fun <T> success(data: T?): Resource<T> = Resource(Status.SUCCESS, data, null)

        fun <T> error(msg: String?, data: T?, errorCode: Int? = null): Resource<T> =
            Resource(Status.ERROR, data, msg, errorCode)

        fun <T> errorConnection(msg: String?, data: T?): Resource<T> =
            Resource(Status.ERROR_CONNECTION, data, msg)

        fun <T> loading(data: T?): Resource<T> = Resource(Status.LOADING, data, null)
    }
}

/**
 * Observes without a lifecycle owner and hands every value on to the observer, until the first
 * value that is not LOADING; after handing that one on, the observer is removed.
 */
fun <T> LiveData<Resource<T>>.observeOnceWhenFinished(observer: Observer<Resource<T>>) {
    observeForever(object : Observer<Resource<T>> {
        override fun onChanged(resource: Resource<T>?) {
            observer.onChanged(resource)
            if (resource?.status != Status.LOADING) {
                removeObserver(this)
            }
        }
    })
}
