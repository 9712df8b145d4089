/*
 * Puts a drill-down search store behind the cache interface. Saves go straight to the store, and
 * reads turn a store miss into an empty resource instead of null.
 */
package com.tallenix.tradesites.services.drilldownsearch.storage.cache

import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteDrillDownSearchContext
import com.tallenix.tradesites.services.drilldownsearch.storage.store.IDrillDownSearchStore
import com.tallenix.tradesites.ui.base.StatefulResource

internal class DrillDownSearchCache(private val store: IDrillDownSearchStore) : IDrillDownSearchCache {

  override fun saveDrillDownSearch(
    context: TradeSiteDrillDownSearchContext,
    response: StatefulResource<DrillDownSearchModel>
  ) {
    // With the shown DrillDownSearchStore, this save is ignored if a response with data is already
    // stored for the same key.
    store.saveDrillDownSearch(context = context, response = response)
  }

  override fun getDrillDownSearch(context: TradeSiteDrillDownSearchContext): StatefulResource<DrillDownSearchModel> {
    // Each miss builds a new StatefulResource(), so no two callers share an instance.
    return store.getDrillDownSearch(context) ?: StatefulResource()
  }
}
