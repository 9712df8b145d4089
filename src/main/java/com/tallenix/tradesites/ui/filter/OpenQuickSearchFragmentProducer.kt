/*
 * Returns the same fragment passed at construction on every call.
 */
package com.tallenix.tradesites.ui.filter

import androidx.fragment.app.Fragment

class OpenQuickSearchFragmentProducer (
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke() = fragment
}
