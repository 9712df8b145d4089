/*
 * Builds the Setting objects a settings screen shows. It covers three read-only entries for
 * account name, build code and version, plus a sort order list and a sort direction list that both
 * follow the sort id saved in SettingsPreferences. getSortOrderOptions must run first: it creates
 * sortOrder and stores the receiver, and setSortOrder, clearSortOrder and getSortDirectionOptions
 * use those lateinit fields. Ascending and descending variants of price, year and hours share one
 * entry in the order list, and the direction list chooses between their two sort ids.
 */
package com.tallenix.tradesites.ui.settings

import com.tallenix.tradesites.BuildConfig
import com.tallenix.tradesites.data.model.app.Setting
import com.tallenix.tradesites.data.model.app.SettingOption
import com.tallenix.tradesites.data.model.app.SortValues
import com.tallenix.tradesites.location.LocationManager
import com.tallenix.tradesites.ui.base.BaseViewModel
import com.tallenix.tradesites.ui.base.SettingsPreferences
import javax.inject.Inject

/**
 * ViewModel should only maintain the state of our app's UI and communication between the View
 * (fragments) and the longer living data repositories.
 */
class SettingsFragmentViewModelImpl @Inject constructor(
    private val settingsPreferences: SettingsPreferences, private val locationManager: LocationManager
) : BaseViewModel(), SettingsFragmentViewModel {

    /**
     * Starts from the saved preference; setSortDirection compares against it to skip re-applying
     * an unchanged id.
     */
    private var sortId: Int = settingsPreferences.sortId
    private lateinit var sortDirection: Setting
    private lateinit var sortOrder: Setting
    private lateinit var sortOrderReceiver: (Setting) -> Unit
    /**
     * Hold the current selections across rebuilds, so a freshly built sortOrder or sortDirection
     * gets its selection restored from them.
     */
    private var selectedSortOrderOption: SettingOption? = null
    private var selectedSortDirectionOption: SettingOption? = null

    private val ascendingDirectionConstant = "Ascending"
    private val descendingDirectionConstant = "Descending"

    /**
     * Wraps a single read-only value in a Setting with one option that is also preselected; the
     * build and version getters follow the same pattern.
     */
    override fun getAccountName(): Setting {
        val setting = Setting()
        setting.name = "Account Name"
        val option = SettingOption()
        option.name = "Account Name"
        option.value = settingsPreferences.getAccountName()
        setting.options = mutableListOf(option)
        setting.selectedOption = setting.options[0]
        return setting
    }

    override fun getBuildNumber(): Setting {
        val setting = Setting()
        setting.name = "Build"
        val option = SettingOption()
        option.name = "Build"
        // VERSION_CODE is an Int, while option values are strings.
        option.value = BuildConfig.VERSION_CODE.toString()
        setting.options = mutableListOf(option)
        setting.selectedOption = setting.options[0]
        return setting
    }

    override fun getVersionNumber(): Setting {
        val setting = Setting()
        setting.name = "Version"
        val option = SettingOption()
        option.name = "Version"
        option.value = BuildConfig.VERSION_NAME
        setting.options = mutableListOf(option)
        setting.selectedOption = setting.options[0]
        return setting
    }

    /**
     * Resets to BEST_MATCH, pushes the cleared sortOrder to the receiver and saves the id. It
     * throws if getSortOrderOptions has not run, since sortOrder and sortOrderReceiver are
     * lateinit. sortDirection is only created by getSortDirectionOptions, hence the check.
     */
    override fun clearSortOrder() {
        sortId = SortValues.BEST_MATCH.sortId
        selectedSortOrderOption = null
        selectedSortDirectionOption = null
        if (::sortDirection.isInitialized) {
            sortDirection.selectedOption = null
        }
        sortOrder.selectedOption = null
        sortOrderReceiver.invoke(sortOrder)
        settingsPreferences.setSortId(sortId)
    }

    override fun getSortOrderOptions(sortOrderReceiver: (Setting) -> Unit) {
        // Finds the entry matching the saved id and builds the selected options from it. For
        // example, a saved YEAR_DESCENDING id gives an order option named
        // YEAR_DESCENDING.displayName and a direction option "Descending", both with that id as
        // value.
        SortValues.values().forEach { sv ->
            if (sv.sortId == settingsPreferences.sortId) {
                val option = SettingOption()
                option.name = sv.displayName
                option.value = sv.sortId.toString()
                selectedSortOrderOption = option

                if (hasSortDirection(sv.sortId)) {
                    val directionOption = SettingOption()
                    when (sv.sortId) {
                        SortValues.PRICE_ASCENDING.sortId -> directionOption.name = ascendingDirectionConstant
                        SortValues.PRICE_DESCENDING.sortId -> directionOption.name = descendingDirectionConstant
                        SortValues.YEAR_ASCENDING.sortId -> directionOption.name = ascendingDirectionConstant
                        SortValues.YEAR_DESCENDING.sortId -> directionOption.name = descendingDirectionConstant
                        SortValues.HOURS_ASCENDING.sortId -> directionOption.name = ascendingDirectionConstant
                        SortValues.HOURS_DESCENDING.sortId -> directionOption.name = descendingDirectionConstant
                        else -> directionOption.name = ""
                    }
                    directionOption.value = sv.sortId.toString()
                    selectedSortDirectionOption = directionOption
                }
            }
        }

        // Rebuilt on every call, so earlier options are dropped. The cast below requires Setting
        // to start with a MutableList of options, or it throws.
        sortOrder = Setting()
        sortOrder.name = "Sort Order"
        // Descending variants are skipped so each price, year and hours pair appears once, under
        // its ascending entry; DISTANCE is listed only when location is available.
        SortValues.values().forEach { sv ->
            if (sv == SortValues.PRICE_DESCENDING || sv == SortValues.YEAR_DESCENDING || sv == SortValues.HOURS_DESCENDING) {
                // do not add
            } else if (sv == SortValues.DISTANCE && !locationManager.locationAvailable()) {
                // do not add
            } else {
                val option = SettingOption()
                option.name = sv.displayName
                option.value = sv.sortId.toString()
                (sortOrder.options as MutableList).add(option)
            }
        }
        // The selection may be a descending variant that is not in the list;
        // getSortDirectionOptions matches either display name of a pair.
        if (selectedSortOrderOption != null) {
            sortOrder.selectedOption = selectedSortOrderOption
        }
        // The latest receiver passed in replaces any earlier one.
        this.sortOrderReceiver = sortOrderReceiver
        this.sortOrderReceiver.invoke(sortOrder)
    }

    /**
     * Creates sortDirection once and reuses it, rebuilding its options from sortOrder's selected
     * name. For PRICE_ASCENDING.displayName, that gives "Ascending" with the PRICE_ASCENDING id
     * and "Descending" with the PRICE_DESCENDING id. Unpaired sorts, or no selection, leave an
     * empty list.
     */
    override fun getSortDirectionOptions(): Setting {
        if (!::sortDirection.isInitialized) {
            sortDirection = Setting()
            sortDirection.name = "Sort Direction"
        }

        if (sortOrder.selectedOption != null) {
            val directionOptionFirst = SettingOption()
            directionOptionFirst.name = ascendingDirectionConstant
            val directionOptionSecond = SettingOption()
            directionOptionSecond.name = descendingDirectionConstant

            when (sortOrder.selectedOption!!.name) {
                SortValues.PRICE_DESCENDING.displayName, SortValues.PRICE_ASCENDING.displayName -> {
                    directionOptionSecond.value = SortValues.PRICE_DESCENDING.sortId.toString()
                    directionOptionFirst.value = SortValues.PRICE_ASCENDING.sortId.toString()
                    sortDirection.options = mutableListOf(directionOptionFirst, directionOptionSecond)
                }
                SortValues.YEAR_DESCENDING.displayName, SortValues.YEAR_ASCENDING.displayName -> {
                    directionOptionSecond.value = SortValues.YEAR_DESCENDING.sortId.toString()
                    directionOptionFirst.value = SortValues.YEAR_ASCENDING.sortId.toString()
                    sortDirection.options = mutableListOf(directionOptionFirst, directionOptionSecond)
                }
                SortValues.HOURS_DESCENDING.displayName, SortValues.HOURS_ASCENDING.displayName -> {
                    directionOptionSecond.value = SortValues.HOURS_DESCENDING.sortId.toString()
                    directionOptionFirst.value = SortValues.HOURS_ASCENDING.sortId.toString()
                    sortDirection.options = mutableListOf(directionOptionFirst, directionOptionSecond)
                }
                else -> (sortDirection.options as MutableList).clear()
            }
        } else {
            (sortDirection.options as MutableList).clear()
        }
        // When nothing is stored, any earlier selection on the reused sortDirection stays.
        if (selectedSortDirectionOption != null) {
            sortDirection.selectedOption = selectedSortDirectionOption
        }
        return sortDirection
    }

    /**
     * The option value must parse as an Int, or toInt throws before anything is saved. The
     * direction is reset first, so unpaired sorts end with none and paired ones get a name derived
     * from the id. Receivers then see the updated sortOrder.
     */
    override fun setSortOrder(settingOption: SettingOption) {
        selectedSortOrderOption = settingOption
        selectedSortDirectionOption = null
        val setId = settingOption.value.toInt()
        settingsPreferences.setSortId(setId)
        sortId = setId

        if (hasSortDirection(setId)) {
            val option = SettingOption()
            when (setId) {
                SortValues.PRICE_ASCENDING.sortId -> option.name = ascendingDirectionConstant
                SortValues.PRICE_DESCENDING.sortId -> option.name = descendingDirectionConstant
                SortValues.YEAR_ASCENDING.sortId -> option.name = ascendingDirectionConstant
                SortValues.YEAR_DESCENDING.sortId -> option.name = descendingDirectionConstant
                SortValues.HOURS_ASCENDING.sortId -> option.name = ascendingDirectionConstant
                SortValues.HOURS_DESCENDING.sortId -> option.name = descendingDirectionConstant
                else -> option.name = ""
            }
            option.value = setId.toString()
            selectedSortDirectionOption = option
        }
        sortOrder.selectedOption = selectedSortOrderOption
        sortOrderReceiver.invoke(sortOrder)
    }

    /**
     * The direction option's value is the concrete sort id. If it differs from the current one,
     * the change goes through setSortOrder under the current order's name, which saves it,
     * recomputes the direction and notifies the receiver. For example, picking "Descending" while
     * price is ascending applies the PRICE_DESCENDING id. Picking the current id only records the
     * selection. A non-null selectedSortOrderOption is required.
     */
    override fun setSortDirection(settingOption: SettingOption) {
        selectedSortDirectionOption = settingOption
        val sortId = settingOption.value.toInt()
        if (sortId != this.sortId) {
            val option = SettingOption()
            option.name = selectedSortOrderOption!!.name
            option.value = sortId.toString()

            setSortOrder(option)
        }
    }

    // Sort ids that come with an ascending/descending direction
    private fun hasSortDirection(sortId: Int): Boolean {
        // Only these six ids have a direction partner; every other sort has no direction list.
        return when (sortId) {
            SortValues.PRICE_ASCENDING.sortId, SortValues.PRICE_DESCENDING.sortId -> true
            SortValues.YEAR_ASCENDING.sortId, SortValues.YEAR_DESCENDING.sortId -> true
            SortValues.HOURS_ASCENDING.sortId, SortValues.HOURS_DESCENDING.sortId -> true
            else -> false
        }
    }

}
