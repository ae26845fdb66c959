/*
 * Shows a partner's boxes as a three-column grid of buttons in a dialog, and tapping a button
 * closes the dialog and opens that box's detail screen. newInstance stores the partner id in the
 * arguments. loadData later copies that id into the activity-scoped BoxViewModel's partnerId and
 * observes boxesFromDbForPartner. Each non-null list it emits goes to showData, which rebuilds the
 * adapter's whole widget list.
 */
package cz.jalmevel.proceram.fragments

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.support.v7.widget.GridLayoutManager
import android.view.View
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext
import cz.jalmevel.proceram.R
import cz.jalmevel.proceram.network.BoxViewModel
import cz.jalmevel.proceram.network.model.Box
import cz.jalmevel.proceram.widget.ButtonGridWidget
import cz.jalmevel.proceram.widget.W
import cz.jalmevel.widget.dynamics.MyDynamicWidgetListModel

class BoxDialogFragment: BaseDynamicWidgetDialogFragment() {

    companion object {
        /**
         * Bundle key that newInstance writes and loadData reads back.
         */
        val PARTNER_ID = "PARTNER_ID"



        fun newInstance(partnerId: Int): BoxDialogFragment {
            val fragment = BoxDialogFragment()
            fragment.arguments = Bundle().apply {
                putInt(PARTNER_ID, partnerId)
            }

            return fragment
        }
    }

    lateinit var boxesViewModel: BoxViewModel

    override fun createAdapter(): MyDynamicWidgetRecyclerAdapter {
        val mapperContext = MyMapperContext()
        mapperContext.register(ButtonGridWidget::class.java.name)

        return MyDynamicWidgetRecyclerAdapter(activity!!, mapperContext)

    }

    override fun initAdditional() {
        layoutManager = GridLayoutManager(activity, 3)
        title = getString(R.string.box_dialog_title)

    }

    override fun loadData() {
        super.loadData()

        activity?.let {
            // Scoping to the activity means other fragments of the same activity get this same
            // BoxViewModel and partnerId.
            boxesViewModel = ViewModelProviders.of(it).get(BoxViewModel::class.java)

            // With no arguments the safe call stores null. A missing key yields 0 from getInt.
            boxesViewModel.partnerId.value = arguments?.getInt(PARTNER_ID)



            // Null emissions are ignored, but an empty list still reaches showData and clears the
            // grid.
            boxesViewModel.boxesFromDbForPartner.observe(this, Observer { boxes ->
                if (boxes != null) {
                    showData(boxes)
                }

            })
        }
    }

    fun showData(boxes: List<Box>) {
        val viewModelList = MyDynamicWidgetListModel()

        boxes.forEach { box ->
            viewModelList.add(W.boxButtonWidget(box.title, View.OnClickListener {
                // The dialog is dismissed first, then navigation runs. An absent
                // navigationController skips navigation but the dialog still closes.
                dismiss()
                navigationController?.navigateToBoxDetailFragment(box.box_id, box.title ?: "")
            }))
        }

        adapter.updateData(viewModelList)

    }

}
