/*
 * Declares the single suspend lookup that the remote, cache, caching and fallback services
 * implement, letting the factory nest them as interchangeable layers.
 */
package com.tallenix.tradesites.services.drilldownsearch.service

import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteDrillDownSearchContext
import com.tallenix.tradesites.ui.base.StatefulResource

interface IDrillDownSearchService {

    suspend fun getDrillDownSearch(context: TradeSiteDrillDownSearchContext): StatefulResource<DrillDownSearchModel>

}
