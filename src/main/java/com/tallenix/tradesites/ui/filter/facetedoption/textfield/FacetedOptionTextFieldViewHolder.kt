/*
 * Fills a collapsible filter row whose text entry is submitted as a search criterion through
 * FacetedOptionTextFieldDelegate. bind stores the option's name, fills the labels and the
 * previously applied value, wires the listeners and collapses the entry. Tapping the header
 * toggles the entry open or shut. The apply button wraps the typed text in a
 * WebListingElasticSearchCriterion keyed by the stored name and passes it to the delegate.
 */
package com.tallenix.tradesites.ui.filter.facetedoption.textfield

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearch
import com.tallenix.tradesites.ui.filter.facetedoption.base.BaseFacetedOptionViewHolder

class FacetedOptionTextFieldViewHolder(itemView: View,  context: Context, private val facetedOptionTextFieldDelegate: FacetedOptionTextFieldDelegate) : BaseFacetedOptionViewHolder(itemView, context)
 {


    /**
     * Name of the bound option, which apply uses as the criterion name.
     */
    private var fieldName: String = ""

    fun bind(facetedOption: WebListingElasticSearchFacetedSearch) {
        fieldName = facetedOption.name
        itemView.findViewById<TextView>(R.id.text_view_faceted_option).text = facetedOption.displayName
        itemView.findViewById<EditText>(R.id.edit_text_entry).hint = facetedOption.textFieldPlaceHolderText
        itemView.findViewById<RelativeLayout>(R.id.faceted_option_wrapper).setOnClickListener {
            toggleTextFieldVisibility()

        }

        itemView.findViewById<LinearLayout>(R.id.apply_filters_button).setOnClickListener {
            apply()
        }

        itemView.findViewById<ConstraintLayout>(R.id.main_wrapper).setOnClickListener {
            mainWrapperClicked(it)
        }

        // The entry is refilled from the delegate on each bind, so a recycled row shows this
        // option's applied value rather than the previous row's text.
        itemView.findViewById<EditText>(R.id.edit_text_entry).setText(facetedOptionTextFieldDelegate.getAppliedValue(fieldName))

       itemView.findViewById<EditText>(R.id.edit_text_entry).setOnFocusChangeListener(object: View.OnFocusChangeListener{
           override fun onFocusChange(v: View?, hasFocus: Boolean) {
               if(hasFocus) {
                   // Reports the row's adapter position so the delegate knows which row holds
                   // focus.
                   facetedOptionTextFieldDelegate.editFieldFocused(absoluteAdapterPosition)
               }
           }
       })

        // Every bind ends with the entry collapsed, whatever state the recycled row was in.
        toggleTextFieldVisibility(true)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun toggleTextFieldVisibility(hide: Boolean = false) {
        hideKeyboard(itemView)
        // Collapses when forced or when the entry is in any state other than GONE, and otherwise
        // expands. For example, the first header tap after bind finds the entry GONE, so it opens
        // it and shows chevron_up.
        if(hide || itemView.findViewById<LinearLayout>(R.id.entry_wrapper).visibility != View.GONE){
            itemView.findViewById<ImageView>(R.id.toggle).setImageResource(R.drawable.chevron_down)
            itemView.findViewById<LinearLayout>(R.id.entry_wrapper).visibility = View.GONE
        }else{
            itemView.findViewById<ImageView>(R.id.toggle).setImageResource(R.drawable.chevron_up)
            itemView.findViewById<LinearLayout>(R.id.entry_wrapper).visibility = View.VISIBLE
        }
    }

    private fun apply() {
        val filterValue = WebListingElasticSearchCriterion()
        filterValue.name = fieldName
        // The whole text goes in unchanged as a single value, even when the field is blank.
        filterValue.values = listOf(itemView.findViewById<EditText>(R.id.edit_text_entry).text.toString())
        facetedOptionTextFieldDelegate.applyValue(filterValue)
        hideKeyboard(itemView)
    }

    private fun mainWrapperClicked(view: View) {
        if (view.id != tallenix.machinery.app.R.id.edit_text_entry) {
            hideKeyboard(itemView)
        }
    }
}
