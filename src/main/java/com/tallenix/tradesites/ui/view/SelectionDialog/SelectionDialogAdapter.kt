/*
 * Displays a list of mixed values (countries, states, languages, setting options, currencies or
 * plain strings) as RecyclerView rows and marks the row that matches a given selection. The
 * constructor stores the selection and the highlight color in the companion object, and the nested
 * CellViewHolder reads them during bind. As a result, every adapter instance shares one selection,
 * and the most recently constructed adapter sets it. onCreateViewHolder inflates each row, and
 * onBindViewHolder passes the value at that position to bind. A tap reports the row's current
 * adapter position to the listener, not the value.
 */
package com.tallenix.tradesites.ui.view.SelectionDialog

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.framework.Country
import com.tallenix.tradesites.data.model.api.tallenix.framework.Currency
import com.tallenix.tradesites.data.model.api.tallenix.framework.Language
import com.tallenix.tradesites.data.model.api.tallenix.framework.State
import com.tallenix.tradesites.data.model.app.SettingOption
import com.tallenix.tradesites.ui.view.SelectionDialogListener

/**
 * The values may be of any type, but only the six types handled in bind get a label and can show
 * as selected.
 */
class SelectionDialogAdapter(private val values: List<Any>,
                             selectedValue: Any?,
                             context: Context,
                             private val listener: SelectionDialogListener) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val inflater: LayoutInflater

    companion object {
        /**
         * CellViewHolder is a nested class with no outer instance, so it can read this companion
         * field but not the adapter's own properties.
         */
        private var selectedValue: Any? = null
        var selectedColor: Int = 0
    }

    /**
     * Runs on each construction and overwrites the shared selection and color left by any earlier
     * adapter.
     */
    init {
        SelectionDialogAdapter.selectedValue = selectedValue
        selectedColor = ContextCompat.getColor(context, R.color.fog_grey)
        inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
    }

    class CellViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        /**
         * Matches by name, language name, currency code or string equality rather than by
         * identity, so two separate objects with the same name both show as selected. A selection
         * of a different type than the row, such as a State against a Country row, leaves the row
         * unselected.
         */
        fun bind(value: Any) {

            var isSelected = false

            when (value) {
                is Country -> {
                    itemView.findViewById<TextView>(tallenix.machinery.app.R.id.text_view_value).text = value.name

                    if (selectedValue != null && selectedValue is Country) {
                        if (value.name == (selectedValue as Country).name) {
                            isSelected = true
                        }
                    }
                }
                is State -> {
                    itemView.findViewById<TextView>(tallenix.machinery.app.R.id.text_view_value).text = value.name

                    if (selectedValue != null && selectedValue is State) {
                        if (value.name == (selectedValue as State).name) {
                            isSelected = true
                        }
                    }
                }
                is Language -> {
                    itemView.findViewById<TextView>(tallenix.machinery.app.R.id.text_view_value).text = value.languageName

                    // check if selectedLanguage same as language
                    if (selectedValue != null && selectedValue is Language) {
                        isSelected = value.languageName == (selectedValue as Language).languageName
                    }
                }
                is SettingOption -> {
                    itemView.findViewById<TextView>(tallenix.machinery.app.R.id.text_view_value).text = value.name

                    // check if selectedSettingOption same as settingOption
                    if (SelectionDialogAdapter.selectedValue != null && SelectionDialogAdapter.selectedValue is SettingOption) {
                        isSelected = value.name == (SelectionDialogAdapter.selectedValue as SettingOption).name
                    }
                }
                is Currency -> {
                    itemView.findViewById<TextView>(tallenix.machinery.app.R.id.text_view_value).text = value.currencyCode

                    // check if selectedCurrency same as currency
                    if (SelectionDialogAdapter.selectedValue != null && SelectionDialogAdapter.selectedValue is Currency) {
                        isSelected = value.currencyCode == (SelectionDialogAdapter.selectedValue as Currency).currencyCode
                    }
                }
                is String -> {
                    itemView.findViewById<TextView>(tallenix.machinery.app.R.id.text_view_value).text = value

                    if (SelectionDialogAdapter.selectedValue != null && SelectionDialogAdapter.selectedValue is String) {
                        isSelected = SelectionDialogAdapter.selectedValue == value
                    }
                }

            }

            // Both branches set the background and the checkbox because rows are recycled; without
            // the else branch, a reused row would keep an earlier highlight.
            if (isSelected) {
                itemView.findViewById<RelativeLayout>(tallenix.machinery.app.R.id.item_wrapper).setBackgroundColor(selectedColor)
                itemView.findViewById<CheckBox>(R.id.checkbox_selected_checkbox).isChecked = true
            } else {
                itemView.findViewById<RelativeLayout>(tallenix.machinery.app.R.id.item_wrapper).setBackgroundColor(Color.WHITE)
                itemView.findViewById<CheckBox>(R.id.checkbox_selected_checkbox).isChecked = false
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.simple_list_item, parent, false)
        return CellViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates CellViewHolder, and the let block
        // ignores itemView and just reads values[position].
        val value = (holder as CellViewHolder).itemView.let {
            values[position]
        }

        holder.bind(value)
        // adapterPosition is read at tap time, so it reflects moves since binding and can be
        // RecyclerView.NO_POSITION while the row is being removed.
        holder.itemView.setOnClickListener {
            listener.getPosition(holder.adapterPosition)
        }
    }

    override fun getItemCount() = values.size
}
