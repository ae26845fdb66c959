package cz.jalmevel.proceram.network.repository

import android.arch.lifecycle.LiveData
import com.android.example.github.api.ApiResponse
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.proceram.network.IClientRest
import cz.jalmevel.proceram.network.model.Email
import cz.jalmevel.proceram.network.model.EmailResp
import cz.jalmevel.proceram.network.model.ProceramMap

/**
 * Each call builds a new resource object, so every caller gets its own LiveData and its own
 * request.
 */
object BaseRepository {

    fun sendEmail(email: Email): LiveData<Resource<EmailResp>> {
        return object : NetworkOnlyResource<EmailResp>() {
            override fun createCall(): LiveData<ApiResponse<EmailResp>> {
                return IClientRest.instance.sendEmail(email)
            }
        }.asLiveData()
    }

    fun loadMap(): LiveData<Resource<ProceramMap>> {
        return object : NetworkOnlyResource<ProceramMap>() {
            override fun createCall(): LiveData<ApiResponse<ProceramMap>> {
                return IClientRest.instance.loadMap()
            }
        }.asLiveData()
    }

}
