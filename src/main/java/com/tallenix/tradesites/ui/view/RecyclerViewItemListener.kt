/*
 * Host contract for list cells: it supplies the site name and receives the chosen listing's id,
 * group and optional header.
 */
package com.tallenix.tradesites.ui.view

import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingHeader

interface RecyclerViewItemListener {
    fun getSiteName(): SiteNames
    fun onItemSelected(listingId: Long, displayGroup: String, listingHeader: ListingHeader?)
}
