/*
 * Shows a map image in a PinView and places a pin on it from indoor location events. In debug mode
 * a bundled image is shown, and the fragment subscribes to the event bus from onResume to onPause.
 * Each location event is turned from longitude and latitude into pixel coordinates by a converter
 * built from two anchor points. Outside debug mode, prepare schedules a one-time, delayed
 * observation of the view model's map resource. When it finishes, the map URL is loaded into a
 * bitmap through Glide, with a placeholder on failure. isObserverSet keeps that observation from
 * being scheduled twice.
 */
package cz.jalmevel.proceram.fragments

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.graphics.Bitmap
import android.graphics.PointF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.davemorrissey.labs.subscaleview.ImageSource
import com.squareup.otto.Subscribe

import cz.jalmevel.et_kutils.DebugModeUtils
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.GlideUtils
import cz.jalmevel.et_kutils.network.vo.Resource
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.network.vo.observeOnceWhenFinished
import cz.jalmevel.proceram.appContext
import cz.jalmevel.proceram.CoordinateConverter
import cz.jalmevel.proceram.EventBus
import cz.jalmevel.proceram.R
import cz.jalmevel.proceram.events.IndoorLocationUpdateEvent
import cz.jalmevel.proceram.network.MapViewModel
import cz.jalmevel.proceram.network.model.ProceramMap
import cz.jalmevel.proceram.views.PinView

class MapFragment : BaseFragment() {

    companion object {
        fun newInstance(): MapFragment {
            return MapFragment()
        }
    }

    /**
     * Scoped to this fragment and created lazily, so the view model is first obtained when
     * prepareDelayed runs.
     */
    val mapViewModel by lazy { ViewModelProviders.of(this).get(MapViewModel::class.java) }

    /**
     * Each anchor pairs a pixel position on the map image with a longitude and latitude.
     */
    var a1 = CoordinateConverter.AnchorPoint(1213f, 818f, 17.157409549189, 48.167660715522)
    var a2 = CoordinateConverter.AnchorPoint(259f, 821f, 17.1567367802296, 48.1679631803224)

    var onePxLon: Double? = null
    var onePxLat: Double? = null
    var xPointZeroLon: Double? = null
    var yPointZeroLat: Double? = null
    /**
     * Built once at construction from the current anchors, so assigning new values to a1 or a2
     * later does not change this converter.
     */
    var coordinateConverter = CoordinateConverter(a1, a2)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_map, container, false)!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.map)
    }

    override fun prepare(savedInstanceState: Bundle?) {
        super.prepare(savedInstanceState)
        // Debug mode shows the bundled zone map instead of loading the remote one
        if (DebugModeUtils.getDebugMode(appContext)) {
            view!!.findViewById<PinView>(R.id.mapImageView).setImage(ImageSource.resource(R.drawable.mapa_proceram_zony))

            val pixelPosition = coordinateConverter.pixelCoordinateFromLongitudeAndLatitude(5.461094, 51.412308)
            coordinateConverter.longitudeLatitudeFromPixelCoordinate(pixelPosition)
        } else {
            if (!isObserverSet) {
                isObserverSet = true

                // Runs only while the screen is still shown.
                Handler().postDelayed({
                    if (view != null) prepareDelayed()
                }, 500)
            }
        }
    }

    /**
     * Set when the delayed observation is scheduled, so later prepare calls on the same fragment
     * instance skip scheduling another one.
     */
    var isObserverSet = false

    fun prepareDelayed() {
        // LOADING only reveals the progress bar. Any other status starts the image load.
        mapViewModel.map.observeOnceWhenFinished(Observer<Resource<ProceramMap>> {
            val mapUrl = it?.data?.map_url ?: ""

            if (it?.status == Status.LOADING) {
                view?.findViewById<ProgressBar>(R.id.mapProgressbar)?.visibility = View.VISIBLE
            }

            // Every status except LOADING, including errors, attempts the image load with whatever
            // URL is present. A screen left in the meantime has no view to show it in.
            if (it?.status != Status.LOADING) {
                // The progress bar found here goes to the loader together with the target, so its
                // handling stays with GlideUtils.
                GlideUtils.loadIntoBitmap(mapUrl, object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        view?.findViewById<PinView>(R.id.mapImageView)?.setImage(ImageSource.bitmap(resource))
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        // A failed download still leaves the view with an image, the bundled
                        // placeholder, before the default failure handling runs.
                        view?.findViewById<PinView>(R.id.mapImageView)?.setImage(ImageSource.resource(R.drawable.placeholder))

                        super.onLoadFailed(errorDrawable)
                    }

                }, view?.findViewById<ProgressBar>(R.id.mapProgressbar), appContext, true)
            }
        })
    }

    override fun onResume() {
        super.onResume()

        if (DebugModeUtils.getDebugMode(appContext)) {
            // The same debug check guards unregistering in onPause, so debug-mode events reach
            // this fragment only while it is resumed.
            EventBus.instance.register(this)
        }

    }

    override fun onPause() {
        if (DebugModeUtils.getDebugMode(appContext)) {
            EventBus.instance.unregister(this)
        }

        super.onPause()
    }

    @Subscribe
    fun onIndoorLocationUpdate(event: IndoorLocationUpdateEvent) {
        // A null result means the converter gave no position, and the pin stays where it was.
        val pixelPosition = coordinateConverter.pixelCoordinateFromLongitudeAndLatitude(event.lon, event.lat)
        if (pixelPosition != null) {
            // The converter's output is treated as dp and scaled to pixels before the pin is set.
            view!!.findViewById<PinView>(R.id.mapImageView).setPin(PointF(
                    DisplayUtils.dpToPx(pixelPosition.x),
                    DisplayUtils.dpToPx(pixelPosition.y)
            ))
        }
    }

}
