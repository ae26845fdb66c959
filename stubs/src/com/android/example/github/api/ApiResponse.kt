// Stand-in for the ApiResponse classes of the android-architecture-components GitHub sample: not
// the real library; only the members this project calls.
package com.android.example.github.api

/**
 * The outcome of one REST call.
 */
sealed class ApiResponse<T>

/**
 * A successful answer without a body (HTTP 204 or an empty body).
 */
class ApiEmptyResponse<T> : ApiResponse<T>()

data class ApiSuccessResponse<T>(val body: T) : ApiResponse<T>()

/**
 * A failed call: errorCode is the HTTP code of an error answer (null when no answer came), and
 * isNetworkUnavailable tells that the server could not be reached at all.
 */
data class ApiErrorResponse<T>(
    val errorMessage: String?,
    val errorCode: Int?,
    val isNetworkUnavailable: Boolean
) : ApiResponse<T>()
