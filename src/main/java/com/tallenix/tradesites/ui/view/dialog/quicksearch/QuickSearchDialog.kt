/*
 * Shows a dialog with a search field and an autocomplete list. Typing three or more characters
 * asks the view model for suggestions, and the observed result states fill the adapter. setAndShow
 * stores the keyword, keyboard action, view model and delegate before show, so onCreateDialog can
 * build the views from them. Picking a suggestion, pressing enter or the done action, and tapping
 * the close icon each report to the delegate; a suggestion or close then dismisses the dialog.
 * onResume and onPause move focus and the soft keyboard into and out of the field.
 */
package com.tallenix.tradesites.ui.view.dialog.quicksearch

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.Window
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.EnvironmentProvider
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.data.model.api.tallenix.mobile.QuickSearchAutocompleteResponseModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.TradeSiteAutocompleteTerm
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.base.StatefulResource
import com.tallenix.tradesites.ui.view.dialog.base.BaseDialog
import com.tallenix.tradesites.ui.view.dialog.quicksearch.components.QuickSearchDialogAdapter
import com.tallenix.tradesites.ui.view.dialog.quicksearch.views.AutocompleteTermDelegate
import com.tallenix.tradesites.util.ViewUtil

class QuickSearchDialog : BaseDialog() {

    /**
     * Cached domain for getDomain; while it is empty, the domain is read from string resources on
     * each call.
     */
    private var domain = ""

    private var viewModel: QuickSearchDialogViewModel? = null
    private var keyword = ""
    /**
     * Only IME_ACTION_SEARCH or IME_ACTION_DONE reach the field; keyboardAction() turns any other
     * value into DONE.
     */
    private var keyboardAction: Int = EditorInfo.IME_ACTION_DONE
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: QuickSearchDialogAdapter

    private var quickSearchDialogDelegate: QuickSearchDialogDelegate? = null

    /**
     * Assigned in onCreateDialog, and every view lookup goes through it, so toggleSearchFieldFocus
     * checks isInitialized before touching it.
     */
    private lateinit var quickSearchDialog: Dialog

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        quickSearchDialog = super.onCreateDialog(savedInstanceState)

        // Built from the dialog's context; onResume uses it to log the view event.
        firebaseEventHelper = FirebaseEventHelper(quickSearchDialog.context, EncryptedSharedPreferences(quickSearchDialog.context))

        // Must follow the assignment above because setupDialog reads every view through
        // quickSearchDialog.
        setupDialog()
        return quickSearchDialog
    }

    override fun onResume() {
        // Logs on every resume, not only on the first show.
        firebaseEventHelper?.logViewEvent(FirebaseEventHelper.ViewType.QuickSearch)
        toggleSearchFieldFocus(true)

        super.onResume()
    }

    override fun onPause() {
        toggleSearchFieldFocus(false)

        super.onPause()
    }

    fun setAndShow(
        keyword: String,
        keyboardAction: Int,
        viewModel: QuickSearchDialogViewModel,
        delegate: QuickSearchDialogDelegate,
        fragmentManager: FragmentManager
    ) {
        this.keyword = keyword
        this.keyboardAction = keyboardAction
        this.viewModel = viewModel
        this.quickSearchDialogDelegate = delegate
        show(fragmentManager, "QuickSearchDialog")
    }

    private fun setupDialog() {
        // Android requires window features to be requested before setContentView adds content.
        quickSearchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        quickSearchDialog.setContentView(R.layout.quicksearch_selection_list_popup)
        // The window background becomes transparent, so only what the layout draws is visible.
        quickSearchDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        quickSearchDialog.findViewById<EditText>(R.id.edit_text_option_search).background.clearColorFilter()
        // The preset keyword is set before setListeners adds the TextWatcher, so it does not start
        // a search request.
        quickSearchDialog.findViewById<EditText>(R.id.edit_text_option_search).setText(keyword)

        setListeners()
        setObserver()
        setAdapter()
        // setAdapter must run before setRecyclerView, which attaches the adapter it creates.
        setRecyclerView()
    }

    private fun setListeners() {
        // on outside touch
        quickSearchDialog.findViewById<RelativeLayout>(R.id.rlRootLayout).setOnClickListener {
            // Moving focus to the root layout fires the field's focus listener with false, which
            // also clears the typed text.
            toggleSearchFieldFocus(false)
        }

        // hide keyboard and clear search field focus
        quickSearchDialog.findViewById<TextView>(R.id.search_field_cancel).setOnClickListener {
            cancelPressed()
        }

        // Blocked off for needed input type
        quickSearchDialog.findViewById<EditText>(R.id.edit_text_option_search).imeOptions = keyboardAction()

        quickSearchDialog.findViewById<EditText>(R.id.edit_text_option_search).setOnFocusChangeListener { view, isFocused ->
            updateSearchFocus(view, isFocused)
        }

        quickSearchDialog.findViewById<EditText>(R.id.edit_text_option_search).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(value: Editable?) {
                // Runs after every edit, including the clear() calls in cancelPressed and
                // updateSearchFocus, whose empty text empties the list.
                searchValueUpdated(value.toString())
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // Asks the view model to cancel the pending request before each edit, ahead of any
                // new request afterTextChanged may start.
                viewModel?.cancelPreviousRequest()
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                // do nothing
            }
        })

        // Blocked off for needed input type
        quickSearchDialog.findViewById<EditText>(R.id.edit_text_option_search).setOnKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
                // Only ACTION_DOWN is matched, so one enter press sends the text once instead of
                // once each for down and up.
                if ((event.action == KeyEvent.ACTION_DOWN) && keyCode == KeyEvent.KEYCODE_ENTER) {
                    this@QuickSearchDialog.quickSearchDialogDelegate?.applySearchField(
                        quickSearchDialog.findViewById<EditText>(
                            R.id.edit_text_option_search
                        ).text.toString()
                    )
                }
                // Returning false leaves the key for the EditText's own handling.
                return false
            }
        })

        // Triggered on keyboard done button press
        quickSearchDialog.findViewById<EditText>(R.id.edit_text_option_search).setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                // Only the DONE action id sends the text here; other action ids fall through.
                this@QuickSearchDialog.quickSearchDialogDelegate?.applySearchField(
                    quickSearchDialog.findViewById<EditText>(
                        R.id.edit_text_option_search
                    ).text.toString()
                )
            }
            // Returning false lets the default editor action handling continue.
            false
        }

        quickSearchDialog.findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            close()
        }
    }

    private fun setObserver() {
        // The dialog is the lifecycle owner. LOADING shows the adapter's loading state, SUCCESS
        // replaces the list, using an empty list when the data or terms are null, and every other
        // state leaves the list unchanged.
        viewModel?.quickSearch?.observe(this, Observer<StatefulResource<QuickSearchAutocompleteResponseModel>> {
            it?.run {
                when (state) {
                    StatefulResource.State.LOADING -> adapter.loading()
                    StatefulResource.State.SUCCESS -> {
                        adapter.update(resource?.data?.autocompleteTerms ?: emptyList())
                    }
                    else -> {}
                }
            }
        })
    }

    private fun setAdapter() {
        val delegate = object : AutocompleteTermDelegate {
            override fun optionSelected(autocompleteTerm: TradeSiteAutocompleteTerm) {
                completeSearch(autocompleteTerm)
            }
        }

        // The adapter is built only when a context is present; otherwise the method returns
        // without assigning it.
        this.adapter = context?.let {
            QuickSearchDialogAdapter(it, delegate)
        } ?: return
    }

    private fun setRecyclerView() {
        recyclerView = quickSearchDialog.findViewById(R.id.recycler_view_selectable)

        // A vertical list that is not reversed.
        val layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        recyclerView.adapter = adapter
        recyclerView.layoutManager = layoutManager
    }

    private fun searchValueUpdated(keyword: String) {
        // For example, "ab" empties the list, while "abc" shows loading and starts a request whose
        // domain comes from getDomain for the environment the view model supplies.
        if (keyword.length >= 3) {
            adapter.loading()
            viewModel?.quickSearch(keyword) { getDomain(it) }
        } else {
            adapter.update(emptyList())
        }
    }

    private fun completeSearch(autocompleteTerm: TradeSiteAutocompleteTerm) {
        // The delegate receives both the typed text and the chosen term.
        val searchValue = quickSearchDialog.findViewById<EditText>(R.id.edit_text_option_search).text.toString()
        quickSearchDialogDelegate?.searchTerm(searchValue, autocompleteTerm)

        dismiss()
    }

    private fun cancelPressed() {
        // Clearing the text empties the list through the TextWatcher before focus and the cancel
        // button are dropped.
        quickSearchDialog.findViewById<EditText>(R.id.edit_text_option_search).text.clear()
        quickSearchDialog.findViewById<EditText>(R.id.edit_text_option_search).clearFocus()
        quickSearchDialog.findViewById<TextView>(R.id.search_field_cancel).visibility = View.GONE
        val imm: InputMethodManager? = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // Uses the cancel button's window token, which belongs to the same dialog window as the
        // field.
        imm?.hideSoftInputFromWindow(quickSearchDialog.findViewById<TextView>(R.id.search_field_cancel).windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }

    private fun updateSearchFocus(view: View, isFocused: Boolean) {
        if (isFocused) {
            quickSearchDialog.findViewById<TextView>(R.id.search_field_cancel).visibility = View.VISIBLE
        } else {
            // Any loss of focus resets the search by clearing the text, which empties the list
            // through the TextWatcher.
            quickSearchDialog.findViewById<EditText>(R.id.edit_text_option_search).text.clear()
            quickSearchDialog.findViewById<TextView>(R.id.search_field_cancel).visibility = View.GONE
            val imm: InputMethodManager? = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
            imm?.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    private fun getDomain(environment: EnvironmentProvider.Environment): String {
        // A non-empty cached domain wins over the environment lookup.
        if (domain.isNotEmpty()) {
            return domain
        }

        // DEV and STG map to their own strings; every other environment value uses the live
        // domain.
        val resId = when (environment) {
            EnvironmentProvider.Environment.DEV -> R.string.dev_domain
            EnvironmentProvider.Environment.STG -> R.string.stg_domain
            else -> R.string.live_domain
        }

        return getResString(resId)
    }

    private fun toggleSearchFieldFocus(isFocused: Boolean) {
        // Returns early before onCreateDialog has built the dialog or when the fragment has no
        // context.
        if (!this::quickSearchDialog.isInitialized || context == null) {
            return
        }

        // An unchecked cast: it fails if the service is not an InputMethodManager.
        val imm = quickSearchDialog.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        if (isFocused) {
            val field = quickSearchDialog.findViewById<View>(R.id.edit_text_option_search)
            ViewUtil.focusAndShowKeyboard(field, quickSearchDialog.context)
        } else {
            val field = quickSearchDialog.findViewById<RelativeLayout>(R.id.rlRootLayout)
            // Pulling focus to the root layout triggers updateSearchFocus(false) on the field,
            // clearing its text.
            field.requestFocus()
            imm.hideSoftInputFromWindow(field.windowToken, 0)
        }
    }

    private fun close() {
        // The delegate clears its term before the dialog is dismissed, unlike completeSearch,
        // which passes a term.
        quickSearchDialogDelegate?.clearTerm()
        dismiss()
    }

    /**
     * Blocked off for case specific keyboard
     */
    private fun keyboardAction(): Int {
        // For example, IME_ACTION_SEARCH is returned unchanged, while IME_ACTION_GO falls back to
        // IME_ACTION_DONE.
        return if (keyboardAction == EditorInfo.IME_ACTION_SEARCH || keyboardAction == EditorInfo.IME_ACTION_DONE) {
            keyboardAction
        } else {
            EditorInfo.IME_ACTION_DONE
        }
    }
}
