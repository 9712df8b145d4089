package com.tallenix.tradesites.ui.view.layoutmanager

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * Linear manager without predictive item animations, so lists whose data is swapped while
 * paging do not hit RecyclerView's inconsistency check.
 */
class NpaLinearLayoutManager(context: Context?) : LinearLayoutManager(context) {

    override fun supportsPredictiveItemAnimations(): Boolean = false
}
