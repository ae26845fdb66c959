/*
 * Shows one curiosity's image as a widget list and offers a floating button to email that
 * curiosity. newInstance puts the id into the fragment arguments and onCreate reads it back.
 * setValueForObservers passes the id to CuriosityViewModel. The observer registered in
 * setObservers toggles the loading indicator and rebuilds the adapter whenever loaded data
 * arrives. The same id goes into the email request built in sendToEmail.
 */
package cz.jalmevel.proceram.fragments

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.Context
import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.Menu
import cz.jalmevel.et_kutils.DisplayUtils
import cz.jalmevel.et_kutils.MenuUtils
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.proceram.ConfigUtils
import cz.jalmevel.proceram.R
import cz.jalmevel.proceram.network.CuriosityViewModel
import cz.jalmevel.proceram.network.model.Curiosity
import cz.jalmevel.proceram.network.model.Email
import cz.jalmevel.proceram.network.repository.sendEmailWithDialogs
import cz.jalmevel.proceram.showEmailDialog
import cz.jalmevel.proceram.widget.PhotoViewWidget
import cz.jalmevel.proceram.widget.W
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class CuriosityDetailFragment : BaseWidgetFragment() {

    val curiositiesViewModel: CuriosityViewModel by lazy {
        ViewModelProviders.of(this).get(CuriosityViewModel::class.java)
    }

    /**
     * -1 marks that no id was supplied.
     */
    var curiosityId = -1

    companion object {
        val CURIOSITY_ID = "CURIOSITY_ID"

        fun newInstance(curiosityId: Int): CuriosityDetailFragment {
            return CuriosityDetailFragment().also {
                it.arguments = Bundle().apply {
                    putInt(CURIOSITY_ID, curiosityId)
                }
            }
        }
    }

    override fun prepare(savedInstanceState: Bundle?) {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = getString(R.string.curriosity_detail)
        // Bundle.getInt returns 0 for a missing key, so -1 remains only when there are no
        // arguments at all.
        curiosityId = arguments?.getInt(CURIOSITY_ID) ?: -1
    }

    override fun initAdditional() {
        super.initAdditional()
        recyclerView?.isNestedScrollingEnabled = false
        // Halts any scrolling as soon as the scroll state changes
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView?, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                recyclerView?.stopScroll()
            }
        })
    }

    override fun createAdapter(): MyDynamicWidgetRecyclerAdapter {
        val mapper = MyMapperContext().apply {
            register(PhotoViewWidget::class.java.name)
        }
        // The !! throws if the fragment is not attached to an activity.
        return MyDynamicWidgetRecyclerAdapter(activity!!, mapper)
    }

    override fun setValueForObservers() {
        super.setValueForObservers()
        // Passes the id read in onCreate to the view model whose curiosity data is observed in
        // setObservers.
        curiositiesViewModel.curiosityId.value = curiosityId
    }

    override fun setObservers() {
        super.setObservers()
        curiositiesViewModel.curiosity.observe(this, Observer {
            // A null resource counts as not loading, so it also hides the indicator.
            if (it?.status == Status.LOADING) {
                showLoading()
            } else {
                hideLoading()
            }

            // Any non-loading status with data, including an error that carries data, is rendered;
            // a loading update is never rendered even if it has data.
            if (it != null && it.status != Status.LOADING) {
                val data = it.data
                if (data != null) {
                    showData(data)
                }
            }
        })

        // The email button is added only while a context is attached.
        context?.apply {
            addFab(this)
        }
    }

    fun showData(curiosity: Curiosity) {
        val widgets = MyDynamicWidgetListModel().apply {
            activity?.let {
                // Without an activity the list stays empty, and the adapter is updated to show no
                // widgets.
                this.add(W.curiosityDetailWidget(curiosity.img_url, it))
            }
        }
        adapter?.updateData(widgets)
    }

    override fun handleMenuItems(menu: Menu) {
        MenuUtils.createMenuItem(
            menu,
            getString(R.string.map),
            R.drawable.map,
            { navigationController?.navigateToMapFragment() }
        )
    }


    fun addFab(context: Context) {
        // It is inflated with no parent, so its layout params are read only after addView has
        // supplied them.
        val view = LayoutInflater.from(context).inflate(R.layout.fab_email_layout, null)

        containerCoordinatorLayout?.addView(view)
        (view.layoutParams as CoordinatorLayout.LayoutParams)
            .apply {
                gravity = Gravity.BOTTOM or Gravity.RIGHT
                // The 16 dp margins are converted to pixels for the bottom-right corner.
                bottomMargin = DisplayUtils.dpToPx(16f).toInt()
                rightMargin = DisplayUtils.dpToPx(16f).toInt()
            }.apply {
                // Reassigning layoutParams makes the view apply the changed gravity and margins.
                view.layoutParams = this
            }

        view.setOnClickListener {
            activity?.let { activity ->
                activity.showEmailDialog(getString(R.string.send_on_email), ConfigUtils.email) {
                    sendToEmail(it)
                }
            }
        }
    }

    fun sendToEmail(email: String) {
        // Stores the address so that the next dialog is prefilled with it.
        ConfigUtils.email = email
        // Only the curiosity id and the address are filled in; the other fields are null or empty.
        val data = Email(null, curiosityId, null, email, "")
        context?.apply {
            // The request is sent only when a context is available, since sendEmailWithDialogs is
            // called on it.
            sendEmailWithDialogs(data)
        }
    }
}
