/*
 * Home tab: inflates the home navigation host layout and keeps a NavController for nav_host_home.
 */
package com.tallenix.tradesites.ui.main.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.base.BaseFragment

class HomeTabFragment : BaseFragment() {

    /**
     * The lookup runs on first read and searches the activity's views, so reading it before that
     * host view exists throws IllegalStateException.
     */
    private val navController by lazy { Navigation.findNavController(requireActivity(), R.id.nav_host_home) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.navigation_host_home, container, false)
    }
}
