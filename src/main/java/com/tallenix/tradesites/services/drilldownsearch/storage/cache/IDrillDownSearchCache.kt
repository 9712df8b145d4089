/*
 * Declares the cache contract for drill-down search responses, stored per search context. Unlike
 * the store, getDrillDownSearch returns a non-null resource, so implementations must supply one
 * when nothing is stored.
 */
package com.tallenix.tradesites.services.drilldownsearch.storage.cache

import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteDrillDownSearchContext
import com.tallenix.tradesites.ui.base.StatefulResource

internal interface IDrillDownSearchCache {
  fun saveDrillDownSearch(
    context: TradeSiteDrillDownSearchContext,
    response: StatefulResource<DrillDownSearchModel>
  )
  fun getDrillDownSearch(context: TradeSiteDrillDownSearchContext): StatefulResource<DrillDownSearchModel>
}
