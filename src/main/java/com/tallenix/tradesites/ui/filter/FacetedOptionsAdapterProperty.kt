/*
 * Exposes the fragment's facetedOptionsAdapter property as a bound, mutable property reference
 * object. Its get and set read and write that property directly on the FilterFragment passed in as
 * the receiver.
 */
package com.tallenix.tradesites.ui.filter

import com.tallenix.tradesites.ui.filter.adapters.FacetedOptionsAdapter
import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class FacetedOptionsAdapterProperty(fragment: FilterFragment) : MutablePropertyReference0Impl(
        fragment,
        FilterFragment::class.java,
        "facetedOptionsAdapter",
        "getFacetedOptionsAdapter()Lcom/tallenix/tradesites/ui/filter/adapters/FacetedOptionsAdapter;",
        0
) {

    override fun get(): Any? {
        return (receiver as FilterFragment).facetedOptionsAdapter
    }

    /**
     * A value that is not a FacetedOptionsAdapter, null included, fails the cast and throws.
     */
    override fun set(value: Any?) {
        (receiver as FilterFragment).facetedOptionsAdapter = value as FacetedOptionsAdapter
    }
}
