package com.tallenix.tradesites.ui.view.bottomnavigation

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.bottomnavigation.BottomNavigationView

/**
 * A bottom navigation whose indicator (the checked item) follows every item its listener is told
 * about, even when the listener leaves the item unchecked.
 */
class ListenableBottomNavigationView(context: Context, attrs: AttributeSet?) : BottomNavigationView(context, attrs) {

    override fun setOnNavigationItemSelectedListener(listener: OnNavigationItemSelectedListener?) {
        super.setOnNavigationItemSelectedListener(listener?.let {
            OnNavigationItemSelectedListener { item ->
                val handled = it.onNavigationItemSelected(item)
                for (i in 0 until menu.size()) {
                    if (menu.getItem(i).itemId == item.itemId) updateIndicator(i)
                }
                handled
            }
        })
    }

    /**
     * Marks the item at this menu position as the selected one.
     */
    fun updateIndicator(position: Int) {
        menu.getItem(position).isChecked = true
    }
}
