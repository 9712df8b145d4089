/*
 * Shows a list of options in a dialog and hands the picked or cleared value back to the caller's
 * listener. A caller passes the options, listener and selected value to setAndShow, which then
 * shows the dialog. onCreateDialog builds the layout from those values, copies the options into
 * finalOptions in display order and binds that list to a RecyclerView. A tap reaches getPosition
 * as an index into finalOptions, and the method for the result is chosen by option type and
 * listener interface before the dialog closes. The Clear button, when shown, resets the listener's
 * value instead.
 */
package com.tallenix.tradesites.ui.view.SelectionDialog

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.api.tallenix.framework.Country
import com.tallenix.tradesites.data.model.api.tallenix.framework.Currency
import com.tallenix.tradesites.data.model.api.tallenix.framework.Language
import com.tallenix.tradesites.data.model.api.tallenix.framework.State
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.view.SelectionDialogListener
import com.tallenix.tradesites.ui.view.dialog.base.BaseDialog

class SelectionDialog : BaseDialog(),
    SelectionDialogListener {


    /**
     * Dialog returned by BaseDialog's onCreateDialog; every view lookup goes through it, so it
     * must be assigned before setupDialog runs.
     */
    private lateinit var selectionDialog: Dialog

    private lateinit var options: List<Any>
    private lateinit var listener: SelectionListener
    private var recyclerView: RecyclerView? = null
    private lateinit var selectedValue: Any

    /**
     * Options in display order; the adapter and getPosition both work from this same list, so a
     * position always refers to the item as shown.
     */
    private val finalOptions = mutableListOf<Any>()
    /**
     * Must be set before a State list is shown, because filterStateList reads its name and an
     * unset lateinit throws.
     */
    lateinit var countryForStateValue: Country
    var removeClearButton: Boolean = false

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        selectionDialog = super.onCreateDialog(savedInstanceState)

        // Built from the dialog's context here so onResume can log the view event.
        firebaseEventHelper =
            FirebaseEventHelper(selectionDialog.context, EncryptedSharedPreferences(selectionDialog.context))

        // A dialog that Android rebuilds itself (after a rotation, say) never had setAndShow, so it
        // closes instead of reading what setAndShow sets.
        if (this::listener.isInitialized) setupDialog() else dismiss()

        return selectionDialog
    }


    override fun onResume() {
        super.onResume()

        firebaseEventHelper?.logViewEvent(FirebaseEventHelper.ViewType.SelectOption)
    }

    //dismiss dialog when the selection is made
    override fun getPosition(position: Int) {

        // The branch is chosen by the first option's type plus the listener's interface; for
        // example, Country options with a CountryOptionListener send the tapped Country to
        // setCountry.
        if (finalOptions[0] is Country && listener is CountryOptionListener) {
            (listener as CountryOptionListener).setCountry(finalOptions[position] as Country)
            dismiss()
        }

        else if (finalOptions[0] is State && listener is StateOptionListener) {
            (listener as StateOptionListener).setState(finalOptions[position] as State)
            dismiss()
        }

        else if (finalOptions[0] is Language && listener is PreferredLanguageOptionListener) {
            (listener as PreferredLanguageOptionListener).setPreferredLanguage(finalOptions[position] as Language)
            dismiss()
        }
        else if (finalOptions[position] is Currency && listener is CurrencySelectionListener) {
            (listener as CurrencySelectionListener).setCurrency(finalOptions[position] as Currency)
            dismiss()
        }
        else {
            // Any other option is cast to String; with no matching listener nothing is sent, but
            // the dialog still closes.
            if (listener is VideoChatOptionListener) {
                (listener as VideoChatOptionListener).setVideoChatOption(finalOptions[position] as String)
            } else if (listener is CheckAvailabilityInquiryOptionListener) {
                (listener as CheckAvailabilityInquiryOptionListener).setInquiry(finalOptions[position] as String)
            } else if (listener is SendMessageInquiryOptionListener) {
                (listener as SendMessageInquiryOptionListener).setInquiry(finalOptions[position] as String)
            }
            dismiss()
        }
    }

    //call this method to open the dialog and pass in required data
    fun setAndShow(options: List<Any>, listener: SelectionListener, selectedValue: Any, fragmentManager: FragmentManager) {
        // Stored before show so that onCreateDialog finds listener initialized and builds the
        // dialog instead of dismissing it.
        this.options = options
        this.listener = listener
        this.selectedValue = selectedValue

        show(fragmentManager, "SelectionDialog")
    }

    private fun setupDialog() {

        //set selectionDialog properties
        selectionDialog.apply {
            // The window feature has to be requested before setContentView, or Android throws.
            requestWindowFeature(Window.FEATURE_NO_TITLE)

            setContentView(R.layout.selection_list_popup)

            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        }

        // setList has to fill finalOptions before populateResults hands that list to the adapter.
        setListeners()
        setList(options)
        populateResults()

    }

    private fun setListeners() {
        //close icon
        selectionDialog.findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }

        // These listener types have no clear action, so the Clear button is hidden for them.
        if (listener is CheckAvailabilityInquiryOptionListener || listener is VideoChatOptionListener || listener is SendMessageInquiryOptionListener || listener is CurrencySelectionListener) {
            selectionDialog.findViewById<TextView>(R.id.tvClear).visibility = View.GONE
        } else {
            selectionDialog.findViewById<TextView>(R.id.tvClear).setOnClickListener {
                // The choice here uses the raw options rather than finalOptions, and the dialog
                // closes even when no branch matches.
                if (options[0] is Language && listener is PreferredLanguageOptionListener) {
                    (listener as PreferredLanguageOptionListener).clearPreferredLanguageValue()
                } else if (options[0] is Country && listener is CountryOptionListener) {
                    (listener as CountryOptionListener).clearCountryValue()
                } else if (options[0] is State && listener is StateOptionListener) {
                    (listener as StateOptionListener).clearStateValue()
                }
                dismiss()
            }
        }
    }

    private fun populateResults() {
        recyclerView = selectionDialog.findViewById(R.id.recycler_view_selectable)

        val adapter =
            SelectionDialogAdapter(finalOptions, selectedValue, requireContext(), this)

        // With no items, for example a State list where no state belongs to the chosen country,
        // the list is hidden rather than bound.
        if (adapter.itemCount > 0) {

            recyclerView!!.adapter = adapter

            recyclerView!!.layoutManager = LinearLayoutManager(context)

            recyclerView!!.adapter = adapter
        } else {
            recyclerView!!.visibility = View.GONE
        }

        // The progress bar is hidden in both cases once the list has been handled.
        selectionDialog.findViewById<ProgressBar>(tallenix.machinery.app.R.id.pb).visibility = View.GONE
    }



    private fun setList(options: List<Any>) {
        // options must be non-empty, because its first element picks the branch; a list that
        // starts with a Country is cast item by item and so must hold only Country items.
        if(options[0] is Country) {

            options.forEach {
                val country = it as Country
                //if it's USA, then we want to display it first
                if (country.name == "USA") {
                    // Inserting USA at 0 also pushes an earlier Canada to index 1. For example,
                    // Mexico, Canada, France, USA ends up as USA, Canada, Mexico, France.
                    finalOptions.add(0, country)
                } else if (country.name == "Canada") {
                    // Canada goes right after USA when USA is already first, and to the front
                    // otherwise.
                    if (finalOptions.size > 0 && (finalOptions[0] as Country).name == "USA") {
                        finalOptions.add(1, country)
                    } else {
                        finalOptions.add(0, country)
                    }
                } else {
                    finalOptions.add(country)
                }
            }
        } else if (options[0] is State) {
            finalOptions.addAll(filterStateList(options as List<State>))

        } else {
            finalOptions.addAll(options)
        }
    }

    /**
     * Keeps, in input order, only the states whose country string equals
     * countryForStateValue.name; if none match, the result is empty.
     */
    private fun filterStateList(states: List<State>): List<State> {
        val finalList = mutableListOf<State>()
        states.forEach {
            if (it.country == countryForStateValue.name) {
                finalList.add(it)
            }
        }
        return finalList
    }

}
