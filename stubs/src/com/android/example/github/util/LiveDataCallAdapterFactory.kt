// Stand-in for LiveDataCallAdapterFactory of the android-architecture-components GitHub sample:
// not the real library; only the members this project calls.
package com.android.example.github.util

import android.arch.lifecycle.LiveData
import com.android.example.github.api.ApiEmptyResponse
import com.android.example.github.api.ApiErrorResponse
import com.android.example.github.api.ApiResponse
import com.android.example.github.api.ApiSuccessResponse
import retrofit2.Call
import retrofit2.CallAdapter
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import java.io.IOException
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Lets Retrofit interface methods return LiveData<ApiResponse<T>>. The call starts when the
 * LiveData first becomes active, and its outcome is posted once.
 */
class LiveDataCallAdapterFactory : CallAdapter.Factory() {
    override fun get(returnType: Type, annotations: Array<Annotation>, retrofit: Retrofit): CallAdapter<*, *>? {
        if (getRawType(returnType) != LiveData::class.java) return null
        val observableType = getParameterUpperBound(0, returnType as ParameterizedType)
        require(getRawType(observableType) == ApiResponse::class.java && observableType is ParameterizedType) {
            "type must be ApiResponse<T>"
        }
        return LiveDataCallAdapter<Any>(getParameterUpperBound(0, observableType))
    }

    private class LiveDataCallAdapter<R>(private val responseType: Type) : CallAdapter<R, LiveData<ApiResponse<R>>> {
        override fun responseType() = responseType

        override fun adapt(call: Call<R>): LiveData<ApiResponse<R>> = object : LiveData<ApiResponse<R>>() {
            private val started = AtomicBoolean(false)

            override fun onActive() {
                super.onActive()
                if (started.compareAndSet(false, true)) {
                    call.enqueue(object : Callback<R> {
                        override fun onResponse(call: Call<R>, response: Response<R>) {
                            postValue(toApiResponse(response))
                        }

                        override fun onFailure(call: Call<R>, throwable: Throwable) {
                            // A failure without a message gives a null errorMessage in this stub,
                            // whereas the GitHub sample falls back to "unknown error"; errorCode
                            // and isNetworkUnavailable exist only in this stub.
                            postValue(ApiErrorResponse(throwable.message, null, throwable is IOException))
                        }
                    })
                }
            }
        }

        private fun toApiResponse(response: Response<R>): ApiResponse<R> {
            if (response.isSuccessful) {
                val body = response.body()
                return if (body == null || response.code() == 204) ApiEmptyResponse() else ApiSuccessResponse(body)
            }
            val errorBody = response.errorBody()?.string()
            val message = if (errorBody.isNullOrEmpty()) response.message() else errorBody
            return ApiErrorResponse(message, response.code(), false)
        }
    }
}
