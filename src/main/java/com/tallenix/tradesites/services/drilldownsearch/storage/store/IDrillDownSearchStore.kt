/*
 * Declares the raw storage contract for drill-down search responses per search context.
 * getDrillDownSearch returns null when nothing was saved, and the cache layer turns that into an
 * empty resource.
 */
package com.tallenix.tradesites.services.drilldownsearch.storage.store

import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteDrillDownSearchContext
import com.tallenix.tradesites.ui.base.StatefulResource

internal interface IDrillDownSearchStore {
  fun saveDrillDownSearch(
    context: TradeSiteDrillDownSearchContext,
    response: StatefulResource<DrillDownSearchModel>
  )
  fun getDrillDownSearch(
    context: TradeSiteDrillDownSearchContext
  ): StatefulResource<DrillDownSearchModel>?
}
