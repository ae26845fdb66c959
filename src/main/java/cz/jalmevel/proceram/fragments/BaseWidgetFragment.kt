/*
 * Combines BaseFragment with IBaseWidgetFragment, whose default methods build and tear down the
 * widget list. This class holds the state those methods use as overridden properties. It routes
 * each lifecycle callback to both supertypes in a fixed order. View creation goes to the interface
 * alone. Both supertypes handle onActivityCreated before prepare runs.
 */
package cz.jalmevel.proceram.fragments

import android.os.Bundle
import android.support.design.widget.CoordinatorLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import cz.jalmevel.et_kutils.view.IndexFastScrollRecyclerView
import cz.jalmevel.et_kutils.widgetBase.IBaseWidgetFragment
import cz.jalmevel.et_kutils.widgetBase.MyDynamicWidgetRecyclerAdapter
import cz.jalmevel.et_kutils.widgetBase.MyMapperContext

abstract class BaseWidgetFragment : BaseFragment(), IBaseWidgetFragment {

    /**
     * These override the interface's abstract properties and start out null or false until the
     * interface's methods fill them.
     */
    override var rootView: View? = null
    override var containerCoordinatorLayout: CoordinatorLayout? = null
    override var progressBarFrameLayout: FrameLayout? = null
    override var recyclerView: IndexFastScrollRecyclerView? = null
    override var layoutManager: RecyclerView.LayoutManager? = null
    override var showAlphabetScroller: Boolean = false
    override var adapter: MyDynamicWidgetRecyclerAdapter? = null
    override var withRefresh: Boolean = false
    override var dataLoaded: Boolean = false
    override var isObserverSet: Boolean = false

    override fun createAdapter(): MyDynamicWidgetRecyclerAdapter {
        // Requires an attached activity because activity!! throws otherwise; each call creates a
        // new MyMapperContext.
        return MyDynamicWidgetRecyclerAdapter(activity!!, MyMapperContext())
    }

    override fun onDestroyView() {
        // The interface's teardown runs before BaseFragment's.
        super<IBaseWidgetFragment>.onDestroyView()
        super<BaseFragment>.onDestroyView()
    }

    // The view hierarchy is built by the shared widget fragment implementation
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super<IBaseWidgetFragment>.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super<BaseFragment>.onActivityCreated(savedInstanceState)
        super<IBaseWidgetFragment>.onActivityCreated(savedInstanceState)
        // prepare runs only after both supertypes have handled onActivityCreated.
        prepare(savedInstanceState)
    }

}
