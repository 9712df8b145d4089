/*
 * Shows a dialog for picking one sort choice from a list of String and Int pairs, filtered by a
 * search field, and hands the chosen id to a FilterOptionSelectionDelegate. Callers must go
 * through setAndShow, which stores the current id, the list and the delegate before showing;
 * onCreateDialog runs later and builds the content from that state. Setup then finds views, wires
 * listeners and fills the adapter, in that order, because each step uses what the one before it
 * set. Apply sends the adapter's selected id, or the starting id if it has none, and closes the
 * dialog.
 */
package com.tallenix.tradesites.ui.view.dialog.sortby

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewTreeObserver
import android.view.Window
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences
import com.tallenix.tradesites.ui.filter.facetedoption.selection.FilterOptionSelectionDelegate
import com.tallenix.tradesites.ui.view.dialog.base.BaseDialog

class SortByDialog : BaseDialog() {

    /**
     * Starting id: it marks the current choice in the adapter and is what apply sends when the
     * adapter reports no selection.
     */
    private var sortOption = 1
    private lateinit var options: List<Pair<String, Int>>
    private lateinit var delegate: FilterOptionSelectionDelegate
    private lateinit var sortByDialog: Dialog
    private lateinit var tvCancel: TextView
    private lateinit var tvNoOptions: TextView
    private lateinit var etOptionSearch: EditText
    private lateinit var ivClose: ImageView
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: SortByAdapter
    private lateinit var rlApplyButton: RelativeLayout

    /**
     * The analytics helper is created here so that onResume, which runs after this, has something
     * to log with.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        sortByDialog = super.onCreateDialog(savedInstanceState)
        firebaseEventHelper = FirebaseEventHelper(
            sortByDialog.context,
            EncryptedSharedPreferences(sortByDialog.context)
        )
        // A dialog that Android rebuilds itself (after a rotation, say) never had setAndShow, so it
        // closes instead of reading what setAndShow sets.
        if (this::delegate.isInitialized) setupDialog() else dismiss()
        return sortByDialog
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so coming back to a dialog that is still open logs the event
        // again.
        firebaseEventHelper?.logChooseOptionEvent("Sort By")
    }

    /**
     * The fields are set before show because show only schedules the fragment, and onCreateDialog
     * reads them later.
     */
    fun setAndShow(
        sortOption: Int,
        options: List<Pair<String, Int>>,
        delegate: FilterOptionSelectionDelegate,
        fragmentManager: FragmentManager
    ) {
        this.sortOption = sortOption
        this.options = options
        this.delegate = delegate
        show(fragmentManager, "SortByDialog")
    }

    private fun setupDialog() {
        // Android throws if a window feature is requested after content is set, so this must come
        // before setContentView.
        sortByDialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        sortByDialog.setContentView(R.layout.sort_by_selection_layout)
        sortByDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // The adapter must exist before the listeners are wired, since the text watcher and
        // populateResults both use it.
        adapter = SortByAdapter(sortByDialog.context)
        setViews()
        setListeners()
        populateResults()
    }

    private fun setViews() {
        tvCancel = sortByDialog.findViewById(R.id.search_field_cancel)
        tvNoOptions = sortByDialog.findViewById(R.id.text_view_no_options)
        etOptionSearch = sortByDialog.findViewById(R.id.edit_text_option_search)
        ivClose = sortByDialog.findViewById(R.id.ivClose)
        recyclerView = sortByDialog.findViewById(R.id.recycler_view_selectable)
        rlApplyButton = sortByDialog.findViewById(tallenix.machinery.app.R.id.apply_filters_button)
    }

    private fun setListeners() {
        ivClose.setOnClickListener {
            dismiss()
        }

        rlApplyButton.setOnClickListener {
            apply()
        }

        tvCancel.setOnClickListener {
            cancelSearch()
        }

        etOptionSearch.setOnFocusChangeListener { view, hasFocus ->
            updateSearchFocus(view, hasFocus)
        }

        etOptionSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                // noOptionsCheck runs after filter so it reads the list the query left behind.
                adapter.filter(editable.toString())
                noOptionsCheck()
            }
        })

        // Keep the list's last items clear of the apply button
        rlApplyButton.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // This listener stays registered, so the padding is set again on every layout
                    // pass and follows any change in the button's height.
                    recyclerView.setPadding(0, 0, 0, rlApplyButton.height)
                }
            }
        )
    }

    private fun populateResults() {
        recyclerView.adapter = adapter
        recyclerView.layoutManager = LinearLayoutManager(sortByDialog.context)
        // The current id goes in with the list so the adapter can mark the active choice.
        adapter.update(options, sortOption)
    }

    private fun noOptionsCheck() {
        // A query that matches nothing leaves sortOptions empty, and the message is shown instead
        // of a blank list.
        tvNoOptions.visibility = if (adapter.sortOptions.isNotEmpty()) View.GONE else View.VISIBLE
    }

    private fun updateSearchFocus(view: View, hasFocus: Boolean) {
        if (hasFocus) {
            tvCancel.visibility = View.VISIBLE
        } else {
            // Clearing the text fires afterTextChanged, so leaving the field also re-filters with
            // an empty query.
            etOptionSearch.text.clear()
            tvCancel.visibility = View.GONE
            (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
                view.windowToken,
                InputMethodManager.HIDE_NOT_ALWAYS
            )
        }
    }

    private fun apply() {
        // If nothing was picked and the starting id was 1, the delegate still receives 1.
        delegate.applySort(adapter.selectedSortId() ?: sortOption)
        dismiss()
    }

    private fun cancelSearch() {
        etOptionSearch.text.clear()
        // Clearing focus also calls updateSearchFocus with hasFocus false, which clears the text
        // and hides the keyboard a second time.
        etOptionSearch.clearFocus()
        tvCancel.visibility = View.GONE
        (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
            tvCancel.windowToken,
            InputMethodManager.HIDE_NOT_ALWAYS
        )
    }
}
