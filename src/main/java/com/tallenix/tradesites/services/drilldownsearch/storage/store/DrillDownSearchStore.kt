package com.tallenix.tradesites.services.drilldownsearch.storage.store

import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteDrillDownSearchContext
import com.tallenix.tradesites.ui.base.StatefulResource

import java.util.LinkedHashMap

internal class DrillDownSearchStore : IDrillDownSearchStore {

  /*
     Map to hold cache of Drill Down Search Context to Drill Down Search API Response
  */
  private var drillDownSearchMap:
      MutableMap<String, StatefulResource<DrillDownSearchModel>> = LinkedHashMap()

  override fun saveDrillDownSearch(
    context: TradeSiteDrillDownSearchContext,
    response: StatefulResource<DrillDownSearchModel>
  ) {
    // The first save with data for a key wins. A stored response without data, such as a failed
    // fetch, is replaced by the next save, so a later success is kept.
    if (drillDownSearchMap[storeKey(context)]?.hasData() != true) {
      drillDownSearchMap[storeKey(context)] = response
    }
  }

  override fun getDrillDownSearch(
    context: TradeSiteDrillDownSearchContext
  ): StatefulResource<DrillDownSearchModel>? {
    return drillDownSearchMap[storeKey(context)]
  }

  /**
   * The key joins these six context fields with dashes; contexts that differ only in other fields
   * share one entry.
   */
  private fun storeKey(context: TradeSiteDrillDownSearchContext): String {
    return "${context.domain}-${context.languageID}-${context.searchField}" +
        "-${context.isSearchingAttachment}-${context.isSearchingAuctionResults}" +
        "-${context.currentScopeCategoryIDs}"
  }
}
