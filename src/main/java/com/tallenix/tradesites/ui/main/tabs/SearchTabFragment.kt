/*
 * Search tab: inflates the search navigation host layout and keeps a NavController for
 * nav_host_search.
 */
package com.tallenix.tradesites.ui.main.tabs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.Navigation
import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.base.BaseFragment

class SearchTabFragment : BaseFragment() {

    private val navController by lazy { Navigation.findNavController(requireActivity(), R.id.nav_host_search) }

    /**
     * The layout is inflated without attaching, because the fragment manager adds the returned
     * view to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.navigation_host_search, container, false)
    }
}
