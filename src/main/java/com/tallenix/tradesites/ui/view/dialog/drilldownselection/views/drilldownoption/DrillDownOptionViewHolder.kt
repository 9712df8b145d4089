/*
 * Draws one selectable drill-down row from a DrillDownOptionViewModel. bind dispatches on the
 * runtime type of the model's value to set the label, the left padding and the text weight.
 * completeBind then applies what every kind shares: the click handler, and the checked state shown
 * both as a background colour and as a checkbox. Only faceted search properties take their indent
 * and bold flag from data; the other three kinds are always unindented and bold.
 */
package com.tallenix.tradesites.ui.view.dialog.drilldownselection.views.drilldownoption

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.CheckBox
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.data.extensions.displayText
import com.tallenix.tradesites.data.extensions.display
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearchProperty
import com.tallenix.tradesites.data.model.api.tallenix.mobile.DrillDownSearchField
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionPartsContext
import com.tallenix.tradesites.ui.view.dialog.drilldownselection.models.DrillDownEquipmentOptionModel

import tallenix.machinery.app.R

class DrillDownOptionViewHolder(itemView: View, private val selectedColor: Int) : RecyclerView.ViewHolder(itemView) {
    private val tvValue: TextView = itemView.findViewById(R.id.text_view_value)
    private val ivCheck: CheckBox = itemView.findViewById(com.tallenix.tradesites.R.id.checkbox_selected_checkbox)
    private val rlItemWrapper: RelativeLayout = itemView.findViewById(R.id.item_wrapper)

    fun bind(drillDownOptionViewModel: DrillDownOptionViewModel) {
        // A value of any other type sets no text, padding or weight, though the checked state and
        // click are still refreshed by completeBind.
        when (drillDownOptionViewModel.value) {
            is DrillDownSearchField -> bindDrillDownSearchField(drillDownOptionViewModel.value as DrillDownSearchField)
            is WebListingElasticSearchFacetedSearchProperty -> bindWebListingElasticSearchFacetedSearchProperty(drillDownOptionViewModel.value as WebListingElasticSearchFacetedSearchProperty, drillDownOptionViewModel.textBold)
            is DrillDownEquipmentOptionModel -> bindDrillDownEquipmentOptionModel(drillDownOptionViewModel.value as DrillDownEquipmentOptionModel)
            is TradeSiteFacetedOptionPartsContext.SearchType -> bindPartsSearchType(drillDownOptionViewModel.value as TradeSiteFacetedOptionPartsContext.SearchType)
        }

        completeBind(drillDownOptionViewModel)
    }

    private fun bindDrillDownSearchField(drillDownSearchField: DrillDownSearchField) {
        tvValue.text = drillDownSearchField.displayText()
        setStyle(rlItemWrapper, 0)
        setStyle(tvValue, true)
    }

    private fun bindWebListingElasticSearchFacetedSearchProperty(webListingElasticSearchFacetedSearchProperty: WebListingElasticSearchFacetedSearchProperty, textBold: Boolean) {
        tvValue.text = webListingElasticSearchFacetedSearchProperty.displayText
        setStyle(rlItemWrapper, webListingElasticSearchFacetedSearchProperty.indent)
        setStyle(tvValue, textBold)
    }

    private fun bindDrillDownEquipmentOptionModel(drillDownEquipmentOptionModel: DrillDownEquipmentOptionModel) {
        tvValue.text = drillDownEquipmentOptionModel.displayText
        setStyle(rlItemWrapper, 0)
        setStyle(tvValue, true)
    }

    private fun bindPartsSearchType(searchType: TradeSiteFacetedOptionPartsContext.SearchType) {
        tvValue.text = searchType.display()
        setStyle(rlItemWrapper, 0)
        setStyle(tvValue, true)
    }

    /**
     * Both branches set the background and the checkbox, so a recycled view never keeps the
     * previous row's state.
     */
    private fun completeBind(drillDownOptionViewModel: DrillDownOptionViewModel) {
        // Reassigned on every bind so a tap goes to the model now shown, not one bound earlier at
        // this view.
        itemView.setOnClickListener { drillDownOptionViewModel.onClick() }

        if (drillDownOptionViewModel.isChecked) {
            rlItemWrapper.setBackgroundColor(selectedColor)
            ivCheck.isChecked = true
        } else {
            rlItemWrapper.setBackgroundColor(Color.WHITE)
            ivCheck.isChecked = false
        }
    }

    // Left padding grows with the indent level; unindented rows get a fixed small padding
    private fun setStyle(relativeLayout: RelativeLayout, indentFactor: Int) {
        // For example, indent 2 gives 120 px, while 0 or a negative indent gives 20; top, right
        // and bottom padding are kept.
        val indentSize = if (indentFactor > 0) indentFactor * 60 else 20
        relativeLayout.setPadding(indentSize , relativeLayout.paddingTop, relativeLayout.paddingRight, relativeLayout.paddingBottom)
    }

    private fun setStyle(textView: TextView, setBold: Boolean) {
        // A null typeface makes the view use the default typeface in the chosen style.
        textView.setTypeface(null, if (setBold) Typeface.BOLD else Typeface.NORMAL)
    }
}
