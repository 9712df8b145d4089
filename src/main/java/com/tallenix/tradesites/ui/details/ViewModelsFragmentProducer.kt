/*
 * Function object that always returns the same fragment it was given.
 */
package com.tallenix.tradesites.ui.details

import androidx.fragment.app.Fragment

class ViewModelsFragmentProducer(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
