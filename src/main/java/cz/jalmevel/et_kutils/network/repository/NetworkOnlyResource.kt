package cz.jalmevel.et_kutils.network.repository

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.MediatorLiveData
import android.support.annotation.MainThread
import com.android.example.github.api.ApiEmptyResponse
import com.android.example.github.api.ApiErrorResponse
import com.android.example.github.api.ApiResponse
import com.android.example.github.api.ApiSuccessResponse
import cz.jalmevel.et_kutils.network.vo.Resource

/**
 * A resource loaded from the network only, with no database behind it: LOADING first, then
 * success with the body, error with the HTTP code, or errorConnection when the server can't be
 * reached.
 */
abstract class NetworkOnlyResource<ResultType>
@MainThread
constructor() {
    private val result = MediatorLiveData<Resource<ResultType>>()

    /**
     * Called to create the API call.
     */
    @MainThread
    protected abstract fun createCall(): LiveData<ApiResponse<ResultType>>

    init {
        result.value = Resource.loading(null)
        val apiResponse = createCall()
        result.addSource(apiResponse) { response ->
            result.removeSource(apiResponse)
            result.value = when (response) {
                is ApiSuccessResponse -> Resource.success(response.body)
                is ApiErrorResponse ->
                    if (response.isNetworkUnavailable) Resource.errorConnection(response.errorMessage, null)
                    else Resource.error(response.errorMessage, null, response.errorCode)
                is ApiEmptyResponse, null -> Resource.success(null)
            }
        }
    }

    fun asLiveData() = result as LiveData<Resource<ResultType>>
}
