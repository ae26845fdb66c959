/*
 * Loads images from URLs through Glide using the given context. fetch only submits a request and
 * hands the outcome to the caller's listener, while loadIntoBitmap and load deliver the image into
 * a bitmap target or an ImageView. Those two cache on disk, skip the memory cache, can show the
 * placeholder drawable while loading and show it on error. When no listener is passed, the private
 * default listeners hide the optional progress bar once the request ends, whether it succeeds or
 * fails.
 */
package cz.jalmevel.et_kutils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.target.Target

/**
 * Utils universal methods for the Glide.
 *
 */
object GlideUtils {

    /**
     * No target is given, so the request runs in the background and its result reaches only the
     * listener.
     */
    fun fetch(url: String, listener: RequestListener<Drawable>, appContext: Context) {
        Glide.with(appContext).load(url).listener(listener).submit()
    }

    /**
     * The default listener is built from the progressBar argument of the same call, so passing a
     * custom listener means the progress bar is not hidden here.
     */
    fun loadIntoBitmap(url: String, simpleTargetBitmap: SimpleTarget<Bitmap>, progressBar: View? = null, appContext: Context,
                       withPlaceholder: Boolean = true, listener: RequestListener<Bitmap>
                       = defaultListenerBitmap(progressBar)) {
        Glide.with(appContext)
                .asBitmap()
                .load(url)
                .apply {
                    diskCacheStrategy(DiskCacheStrategy.ALL)
                    skipMemoryCache(true)
                    if (withPlaceholder) {
                        placeholder(R.drawable.placeholder)
                    }
                    error(R.drawable.placeholder)
                    listener(listener)
                }
                .into(simpleTargetBitmap)
    }

    fun load(url: String, view: ImageView, progressBar: View? = null, appContext: Context,
             withPlaceholder: Boolean = true, listener: RequestListener<Drawable>
             = defaultListener(progressBar)) {
        val request = Glide.with(appContext)
                .load(url)
                .apply {
                    diskCacheStrategy(DiskCacheStrategy.ALL)
                    skipMemoryCache(true)
                    listener(listener)
                }

        if (withPlaceholder) {
            request.placeholder(R.drawable.placeholder)
        }
        request.error(R.drawable.placeholder)
        request.into(view)
    }


    /**
     * Both callbacks return false so Glide still passes the image or the error drawable on to the
     * target, and only the progress bar's visibility changes.
     */
    private fun defaultListener(progressBar: View?) = object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
            // A null progress bar needs no hiding, and the result is the same false as below.
            progressBar ?: return false
            progressBar.visibility = View.GONE
            return false
        }

        override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            progressBar?.visibility = View.GONE
            return false
        }
    }

    private fun defaultListenerBitmap(progressBar: View?) = object : RequestListener<Bitmap> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Bitmap>?, isFirstResource: Boolean): Boolean {
            progressBar ?: return false
            progressBar.visibility = View.GONE
            return false
        }

        override fun onResourceReady(resource: Bitmap?, model: Any?, target: Target<Bitmap>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
            progressBar?.visibility = View.GONE
            return false
        }
    }

}
