/*
 * Receives the single outcome of a drill-down search, wrapped as a stateful resource.
 */
package com.tallenix.tradesites.ui.view.dialog.drilldownselection

import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchModel
import com.tallenix.tradesites.ui.base.StatefulResource

interface DrillDownSelectionObserver {

    fun complete(details: StatefulResource<DrillDownSearchModel>)

}
