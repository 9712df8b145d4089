/*
 * Supplies the wrapped fragment as a no-argument function each time it is invoked.
 */
package com.tallenix.tradesites.ui.home

import androidx.fragment.app.Fragment

class PartsAndSalvagedOwnerProvider(private val fragment: Fragment) :
    (() -> Fragment) {

    override fun invoke(): Fragment = fragment

}
