/*
 * Builds a detail screen for one commodity's partner: a logo, an optional showroom button and the
 * curiosities that belong to that partner, shown through a dynamic widget recycler adapter. The
 * commodity id and title come from the fragment arguments, are read in onCreate and handed to
 * three view models in setValueForObservers. setObservers chains the loads: after the commodity
 * finishes loading, the partner and curiosity sources are zipped, and after that pair arrives the
 * partner's first box is looked up. Each inner observer removes itself on its first value, so the
 * chain runs once per commodity result, and showData turns the results into a widget list.
 */
package cz.jalmevel.proceram.fragments

import android.arch.lifecycle.LiveData
import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.view.Menu
import android.view.View
import cz.jalmevel.et_kutils.MenuUtils
import cz.jalmevel.et_kutils.network.vo.Status
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.et_kutils.widgetBase.widgets.ButtonWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.ImageWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.RoundedButtonWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.SpaceWidget
import cz.jalmevel.et_kutils.widgetBase.widgets.TextWidget
import cz.jalmevel.proceram.R
import cz.jalmevel.proceram.network.CommoditiesViewModel
import cz.jalmevel.proceram.network.CuriosityViewModel
import cz.jalmevel.proceram.network.PartnersViewModel
import cz.jalmevel.proceram.network.model.Box
import cz.jalmevel.proceram.network.model.Commodity
import cz.jalmevel.proceram.network.model.Curiosity
import cz.jalmevel.proceram.network.model.Partner
import cz.jalmevel.proceram.network.repository.BoxesRepository
import cz.jalmevel.proceram.widget.W
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel
import de.komoot.rother_touren.utils.Tupple2
import de.komoot.rother_touren.utils.zip

class PartnerDetailFragment: BaseWidgetFragment() {

    companion object {

        val COMMODITY_ID = "COMMODITY_ID"
        val PARTNER_ID = "PARTNER_ID"
        val TITLE = "TITLE"

        /**
         * Only the commodity id and the title go into the bundle; PARTNER_ID is never written
         * here.
         */
        fun newInstance(commodityId: Int, title: String): PartnerDetailFragment {
            val fragment = PartnerDetailFragment()
            val bundle = Bundle()
            bundle.putInt(COMMODITY_ID, commodityId)
            bundle.putString(TITLE, title)
            fragment.arguments = bundle
            return fragment
        }
    }

    val commoditiesViewModel: CommoditiesViewModel by lazy {
        ViewModelProviders.of(this).get(CommoditiesViewModel::class.java)
    }

    val partnersViewModel: PartnersViewModel by lazy {
        ViewModelProviders.of(this).get(PartnersViewModel::class.java)
    }

    val curiositiesViewModel: CuriosityViewModel by lazy {
        ViewModelProviders.of(this).get(CuriosityViewModel::class.java)
    }

    /**
     * Stays -1 only when there are no arguments at all, because Bundle.getInt returns 0 for a
     * missing key.
     */
    var commodityId: Int = -1

    /**
     * Kept in fields so that the observer lambdas can detach themselves from the same LiveData
     * after its first emission.
     */
    var zipLiveData: LiveData<Tupple2<Partner, List<Curiosity>>>? = null

    var boxesLiveData: LiveData<Box>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        title = arguments?.getString(TITLE) ?: ""
        commodityId = arguments?.getInt(COMMODITY_ID) ?: -1
    }

    override fun prepare(savedInstanceState: Bundle?) {
        super.prepare(savedInstanceState)
    }

    override fun createAdapter(): MyDynamicWidgetRecyclerAdapter {
        val mapperContext = MyMapperContext()
        mapperContext.register(ImageWidget::class.java.name)
        mapperContext.register(ButtonWidget::class.java.name)
        mapperContext.register(RoundedButtonWidget::class.java.name)
        mapperContext.register(TextWidget::class.java.name)
        mapperContext.register(SpaceWidget::class.java.name)
        return MyDynamicWidgetRecyclerAdapter(activity!!, mapperContext)
    }

    var firstTime = true

    /**
     * All three view models get the same commodity id, which keys the commodity, partner and
     * curiosity sources observed in setObservers.
     */
    override fun setValueForObservers() {
        super.setValueForObservers()
        commoditiesViewModel.commodityId.value = commodityId
        partnersViewModel.commodityId.value = commodityId
        curiositiesViewModel.commodityId.value = commodityId
    }

    override fun setObservers() {
        super.setObservers()
        commoditiesViewModel.commodity.observe(this, Observer {
            // A null value or any status other than LOADING hides the indicator.
            if (it?.status == Status.LOADING) {
                showLoading()
            } else {
                hideLoading()
            }
            // Any finished result with non-null data continues, whatever its status, so error
            // results that carry data are shown too.
            if (it != null && it.status != Status.LOADING) {
                val commodity = it.data
                if (commodity != null) {
                    val partnerDataSource = partnersViewModel.partnerFromCommodity
                    val curiositiesDataSource = curiositiesViewModel.offlineCuriosities
                    // Each commodity result creates a new zipped LiveData, and the nested
                    // observers hang off that instance.
                    zipLiveData = zip(partnerDataSource, curiositiesDataSource)
                    zipLiveData?.observe(this, Observer { tupple ->
                        zipLiveData?.removeObservers(this)
                        // The observers were already removed before this check, so a null tuple,
                        // or one with either side missing, ends the chain until the commodity
                        // emits again.
                        if (tupple != null) {
                            val partner = tupple.first
                            val curiosities = tupple.second
                            if (partner != null && curiosities != null) {
                                // When the repository returns no LiveData, showData receives a
                                // null partner, so the logo is blank and the showroom button is
                                // left out.
                                boxesLiveData = BoxesRepository.loadFirstBoxForPartner(partner.partner_id)
                                if (boxesLiveData != null) {
                                    boxesLiveData?.observe(this, Observer { box ->
                                        boxesLiveData?.removeObservers(this)
                                        // Only the presence of a first box decides whether the
                                        // showroom button appears.
                                        showData(commodity, partner, curiosities, box != null)
                                    })
                                } else {
                                    showData(commodity, null, curiosities)
                                }
                            }
                        }
                    })
                }
            }
        })
    }

    /**
     * Widget order is a 32 space, the logo, then the showroom button or a 16 space, an accent
     * divider of height 1, the header and the curiosity rows. For example, partner 5 with a box
     * and curiosities of partners 5, 7 and 5 gives a button and two rows.
     */
    fun showData(
        commodity: Commodity,
        partner: Partner?,
        curiosities: List<Curiosity>,
        showShowRoom: Boolean = false
    ) {
        val model = MyDynamicWidgetListModel()
        model.add(W.spaceWidget(32))
        var partnerId: Int? = null
        if (partner != null) {
            partnerId = partner.partner_id
            model.add(W.logoWidget(partner.logo_url))
        } else {
            model.add(W.logoWidget(""))
        }
        // A non-null partner makes partnerId non-null; let only unwraps it so the click listener
        // captures an Int.
        if (showShowRoom && partner != null) {
            partnerId?.let { nnPartnerId ->
                model.add(
                    W.roundedButtonWidget(getString(R.string.showroom), View.OnClickListener {
                        navigationController?.showBoxDialogFragment(nnPartnerId)
                    })
                )
            }
        } else {
            model.add(W.spaceWidget(16))
        }
        model.add(W.spaceWidget(1, R.color.colorAccent))
        model.add(W.headerWidget(getString(R.string.curiosities)))
        curiosities.forEach { curiosity ->
            if (curiosity != null && curiosity.partner_id == partnerId) {
                model.add(
                    W.curiosityWidget(curiosity.thumb_url, curiosity.title, View.OnClickListener {
                        navigationController?.navigateToCuriosityDetailFragment(curiosity.curiosity_id)
                    })
                )
            }
        }
        // When the adapter is null, the built model is discarded and nothing is shown.
        adapter?.updateData(model)
    }

    override fun handleMenuItems(menu: Menu) {
        // Adds a single map item to the menu, which opens the map fragment.
        MenuUtils.createMenuItem(menu, getString(R.string.map), R.drawable.map, {
            navigationController?.navigateToMapFragment()
        })
    }

    override fun initAdditional() {

    }
}
