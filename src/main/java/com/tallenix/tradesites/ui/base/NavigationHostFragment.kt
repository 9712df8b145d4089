package com.tallenix.tradesites.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.annotation.LayoutRes
import androidx.annotation.NavigationRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment

/**
 * One bottom tab: inflates the tab's layout and keeps the tab's own NavHostFragment, with the
 * tab's graph, in the layout's nav host container.
 */
class NavigationHostFragment : Fragment(), NavigationHost {

    companion object {
        private const val LAYOUT_RES = "layoutRes"
        private const val TOOLBAR_ID = "toolbarId"
        private const val NAV_HOST_ID = "navHostId"
        private const val NAV_GRAPH_ID = "navGraphId"

        fun create(
            @LayoutRes layoutRes: Int,
            @IdRes toolbarId: Int,
            @IdRes navHostId: Int,
            @NavigationRes navGraphId: Int
        ): NavigationHostFragment = NavigationHostFragment().apply {
            arguments = bundleOf(
                LAYOUT_RES to layoutRes,
                TOOLBAR_ID to toolbarId,
                NAV_HOST_ID to navHostId,
                NAV_GRAPH_ID to navGraphId
            )
        }
    }

    private val navHostId: Int
        get() = requireArguments().getInt(NAV_HOST_ID)

    private val navGraphId: Int
        get() = requireArguments().getInt(NAV_GRAPH_ID)

    override val navController: NavController
        get() = (childFragmentManager.findFragmentById(navHostId) as NavHostFragment).navController

    override val navControllerOrNull: NavController?
        get() = if (isAdded) (childFragmentManager.findFragmentById(navHostId) as? NavHostFragment)?.navController else null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(requireArguments().getInt(LAYOUT_RES), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A layout that names the NavHostFragment itself (or restored state) already has one.
        if (childFragmentManager.findFragmentById(navHostId) == null) {
            childFragmentManager.beginTransaction()
                .replace(navHostId, NavHostFragment.create(navGraphId))
                .commitNow()
        }
    }

    /**
     * Goes back within the tab; false at the tab's start destination.
     */
    override fun onBackPressed(): Boolean = navControllerOrNull?.navigateUp() ?: false

    override fun popToRoot() {
        navControllerOrNull?.let { it.popBackStack(it.graph.startDestination, false) }
    }

    /**
     * Starts the tab over with a new nav host, so its start destination is built again.
     */
    fun reset() {
        childFragmentManager.beginTransaction()
            .replace(navHostId, NavHostFragment.create(navGraphId))
            .commit()
    }
}
