/*
 * Shows the sell screen by inflating its layout as the fragment's view and binds a fragment-scoped
 * view model.
 */
package com.tallenix.tradesites.ui.sell

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import com.tallenix.tradesites.R
import com.tallenix.tradesites.ui.base.BaseFragment

class SellFragment : BaseFragment() {

    /**
     * Created lazily on first access and kept for this fragment; the factory builds the
     * implementation, which is exposed only through the interface.
     */
    private val viewModel: SellFragmentViewModel by viewModels<SellFragmentViewModelImpl> { factory }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_sell, container, false)
    }
}
