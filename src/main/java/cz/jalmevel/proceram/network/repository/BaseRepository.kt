/*
 * Wraps two REST calls as network-only resources exposed as LiveData, and adds a Context extension
 * that sends an email with on-screen feedback. sendEmail and loadMap each build an anonymous
 * NetworkOnlyResource whose createCall delegates to IClientRest.instance. sendEmailWithDialogs
 * passes one observer to observeOnceWhenFinished, which shows a progress dialog while the status
 * is LOADING, dismisses it on any other status, then shows a toast or an alert.
 */
package cz.jalmevel.proceram.network.repository

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.content.Context
import android.widget.Toast
import com.android.example.github.api.ApiResponse
import cz.jalmevel.et_kutils.network.repository.NetworkOnlyResource
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.proceram.R
import cz.jalmevel.proceram.network.IClientRest
import cz.jalmevel.proceram.network.model.Email
import cz.jalmevel.proceram.network.model.EmailResp
import cz.jalmevel.proceram.network.model.ProceramMap
import org.jetbrains.anko.alert
import org.jetbrains.anko.indeterminateProgressDialog

object BaseRepository {

    fun sendEmail(email: Email): LiveData<Resource<EmailResp>> {
        // Each call builds a new anonymous resource, and its createCall supplies the request.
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

fun Context.sendEmailWithDialogs(email: Email) {
    val pd = indeterminateProgressDialog(getString(R.string.please_wait), getString(R.string.sending_of_email))
    BaseRepository.sendEmail(email).observeOnceWhenFinished(Observer { resource ->
        if (resource?.status == Status.LOADING) {
            pd?.show()
        } else {
            pd?.dismiss()
        }

        if (resource?.status == Status.SUCCESS) {
            // A SUCCESS whose data is null or has sended false gets the same alert as ERROR.
            if (resource.data?.sended == true) {
                Toast.makeText(this, getString(R.string.email_success), Toast.LENGTH_SHORT).show()
            } else {
                alert(getString(R.string.cannot_send_email_try_later), getString(R.string.error)) {
                    // The empty handler means OK only closes the alert.
                    positiveButton(android.R.string.ok) {
                    }
                }?.show()
            }
        }

        // Connection failures get their own message, asking the user to check the connection.
        if (resource?.status == Status.ERROR_CONNECTION) {
            alert(getString(R.string.please_check_internet_connection), getString(R.string.error_internet_connection)) {
                positiveButton(android.R.string.ok) {
                }
            }?.show()
        }

        if (resource?.status == Status.ERROR) {
            alert(getString(R.string.cannot_send_email_try_later), getString(R.string.error)) {
                positiveButton(android.R.string.ok) {
                }
            }?.show()
        }
    })
}
