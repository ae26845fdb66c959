/*
 * Declares the REST API as a Retrofit interface in which each call returns LiveData wrapping an
 * ApiResponse for boxes, commodities, zones, the map or curiosities, or for sending an email. The
 * companion builds one shared instance on first access. It combines an OkHttpClient that has a
 * disk cache, a Stetho network interceptor and a basic-auth interceptor with a Moshi converter and
 * a LiveData call adapter. refreshCache clears that same cache. The companion creates the cache as
 * soon as it is first touched, and that step calls getAppContext(), so the app context must
 * already be set by then.
 */
package cz.jalmevel.proceram.network

import android.arch.lifecycle.LiveData
import com.android.example.github.api.ApiResponse
import com.android.example.github.util.LiveDataCallAdapterFactory
import com.facebook.stetho.okhttp3.StethoInterceptor
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import cz.jalmevel.proceram.getAppContext
import cz.jalmevel.proceram.network.interceptors.BasicAuthInterceptor
import cz.jalmevel.proceram.network.model.Box
import cz.jalmevel.proceram.network.model.Commodity
import cz.jalmevel.proceram.network.model.Curiosity
import cz.jalmevel.proceram.network.model.Email
import cz.jalmevel.proceram.network.model.EmailResp
import cz.jalmevel.proceram.network.model.ProceramMap
import cz.jalmevel.proceram.network.model.Zone
import okhttp3.Cache
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import java.io.IOException
import java.util.Date

interface IClientRest {

    @GET("boxes/")
    fun allBoxes(): LiveData<ApiResponse<List<Box>>>

    /**
     * The id is substituted into the path, so loadBox(7) requests boxes/7 relative to the base
     * URL.
     */
    @GET("boxes/{box_id}")
    fun loadBox(@Path(value = "box_id") id: Int) : LiveData<ApiResponse<Box>>

    @GET("commodities/")
    fun allCommodities(): LiveData<ApiResponse<List<Commodity>>>

    @GET("commodities/{commodity_id}")
    fun loadCommodity(@Path(value = "commodity_id") id: Int) : LiveData<ApiResponse<Commodity>>

    @GET("zones/")
    fun allZones(): LiveData<ApiResponse<List<Zone>>>

    @GET("map/")
    fun loadMap(): LiveData<ApiResponse<ProceramMap>>

    @GET("curiosities/{curiosity_id}")
    fun loadCuriosity(@Path(value = "curiosity_id") id: Int) : LiveData<ApiResponse<Curiosity>>

    @GET("curiosities/")
    fun allCuriosities(): LiveData<ApiResponse<List<Curiosity>>>

    @POST("send_email/")
    fun sendEmail(@Body email: Email) : LiveData<ApiResponse<EmailResp>>

    companion object {
        // 20 * 1024 * 1024 = 20,971,520 bytes, computed as Long because the value starts from 20L.
        private const val cacheSize = 20L * 1024 * 1024
        private var cache : Cache
            = Cache(getAppContext().cacheDir, cacheSize)

        // Kotlin's default lazy is synchronized, so concurrent first callers share a single client
        // and Retrofit proxy.
        val instance: IClientRest by lazy {

            val client  = OkHttpClient.Builder().apply {
                cache(cache)
                addNetworkInterceptor(StethoInterceptor())
                // As an application interceptor it runs on every request, including cache hits;
                // Stetho, added as a network interceptor, only sees requests that actually reach
                // the network.
                addInterceptor(BasicAuthInterceptor("admin", "YOUR_PASSWORD"))
            }.build()

            val moshi = Moshi.Builder()
            moshi.add(KotlinJsonAdapterFactory())
            // Lets Date fields in the models parse from RFC 3339 timestamp strings.
            moshi.add(Date::class.java, Rfc3339DateJsonAdapter())

            // The server URL can be overridden by the proceram.server system property; relative
            // paths like "boxes/" resolve against it.
            val restAdapter = Retrofit.Builder()
                .baseUrl(System.getProperty("proceram.server") ?: "https://showroom.example/api/1.0/bratislava/")
                .addConverterFactory(MoshiConverterFactory.create(moshi.build()))
                .addCallAdapterFactory(LiveDataCallAdapterFactory())
                .client(client)
                .build()

            restAdapter.create(IClientRest::class.java)
        }

        // evictAll removes every stored response, so following calls cannot be answered from the
        // cache.
        @Throws(IOException::class)
        fun refreshCache(){
            cache.evictAll()
        }
    }

}
