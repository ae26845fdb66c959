/*
 * Stamps a fixed HTTP Basic Authorization header onto every outgoing OkHttp request.
 */
package cz.jalmevel.proceram.network.interceptors

import okhttp3.Credentials
import okhttp3.Interceptor
import okhttp3.Response

/**
 * Basic auth interceptor for OkHttp
 */
class BasicAuthInterceptor(user: String, password: String) : Interceptor {
    /**
     * Encoded once at construction, so every request reuses the same header value.
     */
    private val credentials: String = Credentials.basic(user, password)

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        // header() replaces any Authorization value the request already carries instead of adding
        // a second one.
        val authenticatedRequest = request.newBuilder()
            .header("Authorization", credentials).build()
        return chain.proceed(authenticatedRequest)
    }
}
