/*
 * Renders one settings row in one of two forms chosen by option count. With two or more options it
 * shows the selected option's name and the toggle area, and opens the caller's selection dialog on
 * tap; otherwise it shows the selected option's value, hides the toggle and ignores taps.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.app.Setting

class SettingViewHolder(
        itemView: View,
        var openSelectionDialog: (Setting) -> Unit
): RecyclerView.ViewHolder(itemView) {

    fun bind(setting: Setting) {

        itemView.findViewById<TextView>(R.id.text_view_setting_name).text = setting.name

        // Cleared first so a recycled row keeps no earlier text when nothing is selected.
        itemView.findViewById<TextView>(R.id.text_view_setting_value).text = ""

        if ( setting.options.size > 1 ) {
            if ( setting.selectedOption != null ) {
                itemView.findViewById<TextView>(R.id.text_view_setting_value).text = setting.selectedOption!!.name
            }

            itemView.findViewById<LinearLayout>(R.id.toggle_wrapper).visibility = LinearLayout.VISIBLE

            itemView.setOnClickListener {
                openSelectionDialog(setting)
            }
        } else {

            if ( setting.selectedOption != null && setting.options.isNotEmpty() ) {
                itemView.findViewById<TextView>(R.id.text_view_setting_value).text = setting.selectedOption!!.value
            }

            itemView.findViewById<LinearLayout>(R.id.toggle_wrapper).visibility = LinearLayout.INVISIBLE

            // An empty listener replaces any dialog listener left from an earlier bind.
            itemView.setOnClickListener {  }
        }

    }

}
