/*
 * Binds the parts-search row. It has a text field with a trailing search icon, a two-segment
 * START/EXACT match selector, manufacturer and model pickers and a salvaged-search button.
 * selectedOption is the state shared between update() and the search handlers, which read it when
 * a search fires. Each bind resets it to START. A search can start from the keyboard's Done or
 * Enter action or from a tap on the icon; either way the field's text and the option go to
 * HomeRecyclerViewListener. The manufacturer and model labels come from PartsAndSalvagedListener,
 * and taps on their hit boxes ask it to show the choices.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteFacetedOptionPartsContext
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.tallenix.tradesites.ui.view.PartsAndSalvagedListener

class HomePartsGroupViewHolder constructor(itemView: View, private val context: Context, private val partsAndSalvagedListener: PartsAndSalvagedListener) : RecyclerView.ViewHolder(itemView) {
    /**
     * Read by the editor and touch handlers at search time, so a search always uses the segment
     * chosen last.
     */
    private var selectedOption: TradeSiteFacetedOptionPartsContext.SearchType = TradeSiteFacetedOptionPartsContext.SearchType.START

    @SuppressLint("ClickableViewAccessibility")
    fun bind(itemClickListener: HomeRecyclerViewListener) {
        // Every bind starts from START, so a recycled row does not keep the match mode it had
        // before.
        update(TradeSiteFacetedOptionPartsContext.SearchType.START)

        itemView.findViewById<ConstraintLayout>(R.id.parts_layout).setOnClickListener(homePartsClickListener(itemClickListener))

        itemView.findViewById<EditText>(R.id.edit_text_parts_search).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Dropping focus triggers partsFocusChangeListener, which hides the keyboard even
                // when no search follows.
                v.clearFocus()
                // && binds tighter than ||, so this reads as (non-null event with Enter) or Done:
                // a soft-keyboard Done with a null event passes, and so does a hardware Enter
                // under any actionId.
                if(event != null && event.keyCode == KeyEvent.KEYCODE_ENTER || actionId == EditorInfo.IME_ACTION_DONE) {
                    itemClickListener.hideKeyboard()
                    itemClickListener.searchParts(itemView.findViewById<EditText>(R.id.edit_text_parts_search).text.toString(), selectedOption)
                }
                // Returning false leaves the action unconsumed, so the framework's default
                // handling for it still runs.
                return false
            }
        })

        itemView.findViewById<EditText>(R.id.edit_text_parts_search).setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                if (event != null && event.action == MotionEvent.ACTION_UP) {
                    // Touch landed on the trailing search icon
                    if (event.rawX >= (itemView.findViewById<EditText>(R.id.edit_text_parts_search).right - itemView.findViewById<EditText>(R.id.edit_text_parts_search).compoundDrawables[2].bounds.width())) {
                        itemClickListener.hideKeyboard()
                        itemClickListener.searchParts(itemView.findViewById<EditText>(R.id.edit_text_parts_search).text.toString(), selectedOption)
                        // Consuming the lift keeps the EditText from also handling it as an
                        // ordinary touch in the text.
                        return true
                    }
                }
                // Every other touch falls through to normal editing behavior.
                return false
            }
        })

        // The property is declared further down but is set during construction, so it is ready
        // before bind runs.
        itemView.findViewById<EditText>(R.id.edit_text_parts_search).onFocusChangeListener = partsFocusChangeListener

        itemView.findViewById<TextView>(R.id.text_view_starts_with).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A tap on the segment that is already selected does nothing; only a real switch
                // calls update.
                if (selectedOption == TradeSiteFacetedOptionPartsContext.SearchType.EXACT) {
                    update(TradeSiteFacetedOptionPartsContext.SearchType.START)
                }
            }
        })

        itemView.findViewById<TextView>(R.id.text_view_exact_match).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (selectedOption == TradeSiteFacetedOptionPartsContext.SearchType.START) {
                    update(TradeSiteFacetedOptionPartsContext.SearchType.EXACT)
                }
            }
        })

        // Both labels are refreshed on each bind, so they pick up any manufacturer or model chosen
        // since the row was last bound.
        setManufacturer()
        setModel()

        itemView.findViewById<ImageView>(R.id.salvaged_search_button).setOnClickListener(salvagedSearchClickListener(itemClickListener))
    }

    /**
     * The option is stored before the switch, so a SearchType other than START or EXACT is still
     * stored and used by later searches, while both segments keep their look.
     */
    fun update(selectionOption: TradeSiteFacetedOptionPartsContext.SearchType) {
        selectedOption = selectionOption
        // The two branches mirror each other: the selected flag and the selected color always go
        // to just one segment.
        when (selectionOption) {
            TradeSiteFacetedOptionPartsContext.SearchType.START -> {
                itemView.findViewById<TextView>(R.id.text_view_starts_with).isSelected = true
                itemView.findViewById<TextView>(R.id.text_view_exact_match).isSelected = false
                itemView.findViewById<TextView>(R.id.text_view_starts_with).setTextColor(context.getColor(R.color.segmentControlSelected))
                itemView.findViewById<TextView>(R.id.text_view_exact_match).setTextColor(context.getColor(R.color.segmentControlUnselected))
            }
            TradeSiteFacetedOptionPartsContext.SearchType.EXACT -> {
                itemView.findViewById<TextView>(R.id.text_view_starts_with).isSelected = false
                itemView.findViewById<TextView>(R.id.text_view_exact_match).isSelected = true
                itemView.findViewById<TextView>(R.id.text_view_starts_with).setTextColor(context.getColor(R.color.segmentControlUnselected))
                itemView.findViewById<TextView>(R.id.text_view_exact_match).setTextColor(context.getColor(R.color.segmentControlSelected))
            }
            else -> {}
        }
    }

    // Tapping the row's background hides the keyboard.
    private fun homePartsClickListener(listener: HomeRecyclerViewListener) = View.OnClickListener { listener.hideKeyboard() }

    /**
     * The salvaged button only delegates; manufacturer and model are read through
     * PartsAndSalvagedListener, not passed here.
     */
    private fun salvagedSearchClickListener(listener: HomeRecyclerViewListener) = View.OnClickListener { listener.searchSalvaged() }

    // The keyboard is hidden once the search field loses focus.
    private val partsFocusChangeListener = View.OnFocusChangeListener { view, hasFocus ->
        if (!hasFocus) {
            // The safe cast and ?. turn a missing input service into a no-op; HIDE_NOT_ALWAYS does
            // not hide a keyboard that was shown with SHOW_FORCED.
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    private fun setManufacturer(){
        var manufacturer = partsAndSalvagedListener.searchedManufacturer()
        // An empty value leaves the label's current text and color as they are; only a non-empty
        // one replaces the text and turns it black.
        if(manufacturer.isNotEmpty()){
            itemView.findViewById<TextView>(R.id.text_view_salvaged_manufacturers).text = manufacturer
            itemView.findViewById<TextView>(R.id.text_view_salvaged_manufacturers).setTextColor(Color.BLACK)
        }
        // The tap target is the surrounding hit box, not the label, so the whole area opens the
        // manufacturer options.
        itemView.findViewById<RelativeLayout>(R.id.manufacturers_hit_box).setOnClickListener( object : View.OnClickListener{
            override fun onClick(view: View?) {
                partsAndSalvagedListener.showManufacturerOptions()
            }
        })
    }

    private fun setModel(){
        var model = partsAndSalvagedListener.searchedModel()
        // Same rule as for the manufacturer: an empty model leaves the label as it is.
        if(model.isNotEmpty()){
            itemView.findViewById<TextView>(R.id.text_view_salvaged_models).text = model
            itemView.findViewById<TextView>(R.id.text_view_salvaged_models).setTextColor(Color.BLACK)
        }
        itemView.findViewById<RelativeLayout>(R.id.models_hit_box).setOnClickListener( object : View.OnClickListener{
            override fun onClick(view: View?) {
                partsAndSalvagedListener.showModelOptions()
            }
        })
    }
}
