package cz.jalmevel.et_kutils.network.repository

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.support.annotation.MainThread
import android.support.annotation.WorkerThread
import com.android.example.github.AppExecutors
import com.android.example.github.api.ApiEmptyResponse
import com.android.example.github.api.ApiErrorResponse
import com.android.example.github.api.ApiResponse
import com.android.example.github.api.ApiSuccessResponse
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.proceram.network.RefreshableLiveData

/**
 * A generic class that can provide a resource backed by both the sqlite database and the network.
 */
abstract class NetworkBoundResource<ResultType, RequestType>
@MainThread
constructor() {
    private val result = object : RefreshableLiveData<Resource<ResultType>>() {
        /**
         * Every source added, so that a refresh can detach those of the earlier load.
         */
        private val sources = mutableListOf<LiveData<*>>()

        override fun <S> addSource(source: LiveData<S>, onChanged: Observer<S>) {
            sources.add(source)
            super.addSource(source, onChanged)
        }

        /**
         * @param isLocal specify if get locally (from DB)
         */
        override fun refresh(isLocal: Boolean) {
            sources.forEach { removeSource(it) }
            sources.clear()
            value = Resource.loading(null)
            val dbSource = loadFromDb()
            if (isLocal) {
                addSource(dbSource) { data ->
                    removeSource(dbSource)
                    if (shouldFetch(data)) {
                        fetchFromNetwork(dbSource)
                    } else {
                        addSource(dbSource) { newData ->
                            this@NetworkBoundResource.setValue(Resource.success(newData))
                        }
                    }
                }
            } else {
                fetchFromNetwork(dbSource)
            }
        }
    }

    /**
     * Called to create the API call.
     */
    @MainThread
    protected abstract fun createCall(): LiveData<ApiResponse<RequestType>>

    /**
     * Called to load ORM object from database
     * @return ORM object
     */
    @MainThread
    protected abstract fun loadFromDb(): LiveData<ResultType>

    /**
     * Called to save the result of the API response into the database.
     */
    @WorkerThread
    protected abstract fun saveCallResult(item: RequestType)

    /**
     * Called with the data in the database to decide whether it should be
     * fetched from the network.
     */
    @MainThread
    protected abstract fun shouldFetch(data: ResultType?): Boolean

    protected open fun onFetchFailed() {}

    /**
     * This runs inside the constructor, so loadFromDb and shouldFetch are called before subclass
     * properties are initialised.
     */
    init {
        result.setValue(Resource.loading(null))
        val dbSource = loadFromDb()
        // Only the first database emission is used to decide on fetching; the source is then
        // re-attached either for the fetch or to stream successes.
        result.addSource(dbSource) { data ->
            result.removeSource(dbSource)
            if (shouldFetch(data)) {
                fetchFromNetwork(dbSource)
            } else {
                result.addSource(dbSource) { newData -> setValue(Resource.success(newData)) }
            }
        }
    }

    /**
     * Set value to LiveData
     */
    @MainThread
    private fun setValue(newValue: Resource<ResultType>) {
        // Equal resources are not emitted again, so observers see no duplicate updates.
        if (result.value != newValue) {
            result.value = newValue
        }
    }

    private fun fetchFromNetwork(dbSource: LiveData<ResultType>) {
        val apiResponse = createCall()
        // we re-attach dbSource as a new source,
        // it will dispatch its latest value quickly
        result.addSource(dbSource) { newData ->
            setValue(Resource.loading(newData))
        }
        // The first response detaches both sources, so later database emissions can no longer
        // overwrite the result with loading.
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            result.removeSource(dbSource)

            //noinspection ConstantConditions
            if (response is ApiSuccessResponse<*>) {
                // The save runs on the disk executor as saveCallResult requires, and the reload is
                // posted back to the main thread for addSource.
                AppExecutors.diskIO().execute(Runnable {
                    saveCallResult(processResponse(response as ApiSuccessResponse<RequestType>))
                    // we specially request a new live data,
                    // otherwise we will get immediately last cached value,
                    // which may not be updated with latest results received from network.
                    AppExecutors.mainThread().execute(
                        Runnable {
                            result.addSource(loadFromDb()) { newData ->
                                setValue(Resource.success(newData))
                            }
                        }
                    )
                })

            } else if (response is ApiEmptyResponse<*>) {
                // An empty response saves nothing; a fresh database read is reported as success.
                AppExecutors.mainThread().execute(Runnable {
                    val source = loadFromDb()
                    // reload from disk whatever we had
                    result.addSource(source) { newData ->
                        setValue(Resource.success(newData))
                    }
                })
            } else if (response is ApiErrorResponse<*>) {
                // The error still carries the cached database data; isNetworkUnavailable picks the
                // connection error over one with an error code.
                onFetchFailed()
                result.addSource(dbSource) { newData ->
                    // Detached after the one error, so that it cannot turn a later refresh's
                    // success back into this error.
                    result.removeSource(dbSource)
                    //noinspection ConstantConditions
                    setValue(
                        if (response.isNetworkUnavailable)
                            Resource.errorConnection(response.errorMessage, newData)
                        else
                            Resource.error(response.errorMessage, newData, response.errorCode)
                    )
                }
            }
        }
    }

    /**
     * Both views return the same underlying instance.
     */
    fun asLiveData() = result as LiveData<Resource<ResultType>>

    fun asRefreshableLiveData() = result as RefreshableLiveData<Resource<ResultType>>

    /**
     * upgrade logic of data,
     * default doesn't change data
     * @param response original response
     * @return upgraded or default response body
     */
    @WorkerThread
    protected open fun processResponse(response: ApiSuccessResponse<RequestType>): RequestType =
        response.body
}
