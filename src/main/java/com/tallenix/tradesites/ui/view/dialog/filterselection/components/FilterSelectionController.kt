/*
 * Manages the options of one filter in a filter-selection dialog. updateFilters turns a faceted
 * search result into option view models, the delegate from newFilterSelectionDelegate handles
 * taps, and generateCriterionModels turns the selection back into search criteria. Options sit in
 * a master list, a separate top-manufacturer list, and a displayed list that holds master-list
 * objects: the whole list, a category-scoped subset or a text-filtered subset. updateFilters must
 * run before the other methods, because they all read the filter name and lists it sets.
 * ControllerDelegate supplies the current filter values and receives selection and state updates.
 */
package com.tallenix.tradesites.ui.view.dialog.filterselection.components

import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchCriterion
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearch
import com.tallenix.tradesites.data.model.api.tallenix.framework.WebListingElasticSearchFacetedSearchProperty
import com.tallenix.tradesites.helpers.FacetedOptionHelper
import com.tallenix.tradesites.ui.view.dialog.filterselection.views.filteroption.FilterOptionDelegate
import com.tallenix.tradesites.ui.view.dialog.filterselection.views.filteroption.FilterOptionViewModel

/**
 * The flags choose the selection and criteria rules for the filter being edited. searchingParts is
 * only handed on to option delegates, and searchingAttachments only changes how showAsSelected
 * treats values that are already applied.
 */
class FilterSelectionController
   (val isListingTypeOrCondition: Boolean,
    val isGrossVehicleWeightRating: Boolean,
    val isSpecGroup: Boolean,
    val searchingParts: Boolean,
    val searchingAttachments: Boolean,
    val controllerDelegate: ControllerDelegate)
{

   // True while the displayed list is limited to options that share a value with the selected
   // categories. viewAll resets it, and filterFacetedOptions reads it.
   private var scopeToCategories = false
   private var filterName = ""
   // Options whose first value is listed here exclude every other option when the filter is a
   // listing type or condition.
   private var singleSelectionOptions = arrayOf("Auction Results", "DISMANTLED")

   // Compared without regard to case, so "category" also matches. It switches children() to direct
   // parent links.
   private val searchingCategory : Boolean
      get() = filterName.equals("Category",true)

   fun filterCount(): Int {
      return this.filterOptions.size
   }

   // The list the dialog shows. It is reassigned by scoping, text filtering and viewAll, but it
   // never holds objects that are not also in masterFilterOptions.
   var filterOptions = emptyList<FilterOptionViewModel>()
   var topManufacturerOptions = emptyList<FilterOptionViewModel>()
   // Every option from the last updateFilters call. Selection state, cascades and criteria are all
   // computed from this list.
   private var masterFilterOptions = emptyList<FilterOptionViewModel>()
   private val scopedToCategoryFilters = ArrayList<FilterOptionViewModel>()
   private var currentFilterValues = emptyList<String>()

   // filterName and currentFilterValues must be set before any view model is built, because
   // showAsSelected reads both while converting.
   fun updateFilters(facetedOption: WebListingElasticSearchFacetedSearch, scopeToCategories: Boolean)
   {
      filterName = facetedOption.name

      val tempCurrentFilterValues = ArrayList<String>()
      tempCurrentFilterValues.addAll(controllerDelegate.currentFilterValues(filterName))
      // Model and GrossVehicleWeightRating selections may be stored under ModelGroup and Class, so
      // those values count as current too.
      if(filterName == "Model")
      {
         tempCurrentFilterValues.addAll(controllerDelegate.currentFilterValues("ModelGroup"))
      }
      if(filterName == "GrossVehicleWeightRating")
      {
         tempCurrentFilterValues.addAll(controllerDelegate.currentFilterValues("Class"))
      }
      currentFilterValues = tempCurrentFilterValues

      val newFilterOptions = ArrayList<FilterOptionViewModel>()
      val newManufacturerOptions = ArrayList<FilterOptionViewModel>()

      val propertyNamesDict = mutableMapOf<String, String>() //this makes it easier to translate ID's to display names
      facetedOption.propertyValue.forEach { property ->
         if (property.values.size == 1)
            propertyNamesDict[property.values[0]] = property.displayText }

      if(facetedOption.propertyName.lowercase() == "manufacturer" || facetedOption.propertyName.lowercase() == "truckmanufacturer")
      {
         // Top-manufacturer view models are built before the master loop while newFilterOptions is
         // still empty, so they get no parent. They all share viewModelID 0 and are separate
         // objects from their master-list copies.
         val topManufacturers = FacetedOptionHelper.GetTopManufacturers(facetedOption.propertyValue,10)
         if(topManufacturers.size > 0)
         {
            topManufacturers.forEach {property ->
               newManufacturerOptions.add(convertWebListingElasticSearchPropertyToViewModel(property,
                  propertyNamesDict, newFilterOptions, 0)) }
         }
      }

      // Each option's index is its viewModelID. Because options are added in order, an option can
      // only find a parent among the ones before it.
      facetedOption.propertyValue.forEachIndexed {index,property ->
         newFilterOptions.add(convertWebListingElasticSearchPropertyToViewModel(property,  propertyNamesDict, newFilterOptions, index)) }

      masterFilterOptions = newFilterOptions
      filterOptions = newFilterOptions
      topManufacturerOptions = newManufacturerOptions

      // Reports on the master list, before any scoping narrows what is shown.
      hasOptionsSelected()

      this.scopeToCategories = scopeToCategories
      if (scopeToCategories)
         // Runs after filterOptions is assigned, because scopeToCategories reads the selected
         // options from it.
         scopeToCategories()

      if(isGrossVehicleWeightRating)
      {
         val filterOptionsUpdated = updateIsDisabledForGvwr()
         // The IDs of every option are passed here, since the GVWR rule can disable any of them.
         controllerDelegate.updateSelectedStatus(filterOptionsUpdated)
      }
   }

   fun newFilterSelectionDelegate(option: FilterOptionViewModel): FilterOptionDelegate
   {
      return object : FilterOptionDelegate
      {
         override fun selected()
         {
            // Top manufacturers come first, so the master index of an entry equals its combined
            // index minus the number of top manufacturers.
            val allElementsToUpdate = ArrayList<FilterOptionViewModel>()
            allElementsToUpdate.addAll(topManufacturerOptions)
            allElementsToUpdate.addAll(masterFilterOptions)

            // Gathers the index of every entry whose value equals the tapped option's value. A
            // manufacturer shown in both lists is then toggled in both.
            val selectedManufacturers = allElementsToUpdate.mapIndexed{ index, element -> if (element.value == option.value) index else -1 }.filter { it >= 0 }
            if(selectedManufacturers.isNotEmpty() && selectedManufacturers.first() >=0)
            {
               val viewModelsToUpdate = ArrayList<Int>()
               val elementsToUpdate = ArrayList<FilterOptionViewModel>()

               selectedManufacturers.forEach {manufacturerIndex ->
                  val currentSelectedStatus = allElementsToUpdate[manufacturerIndex].isSelected
                  allElementsToUpdate[manufacturerIndex].isSelected = !currentSelectedStatus
                  elementsToUpdate.add(allElementsToUpdate[manufacturerIndex])

               if(isListingTypeOrCondition)
               {
                  // Example: selecting "Auction Results" clears every other option. Selecting any
                  // other option, or deselecting a single-choice one, clears all single-choice
                  // options.
                  if (isSingleSelection(allElementsToUpdate[manufacturerIndex]) && allElementsToUpdate[manufacturerIndex].isSelected)
                  {
                     allElementsToUpdate.filter { it != allElementsToUpdate[manufacturerIndex] }.forEach{ element ->
                        element.isSelected = false
                        viewModelsToUpdate.add(element.viewModelID)
                     }
                  }
                  else
                  {
                     allElementsToUpdate.filter { singleSelectionOptions.contains(it.value.values[0]) }.forEach { element ->
                        element.isSelected = false
                        viewModelsToUpdate.add(element.viewModelID)
                     }
                  }
               }
               else
               {
                  val isSelected = allElementsToUpdate[manufacturerIndex].isSelected
                  // Children follow the new state, and the parent is cleared if this leaves any
                  // sibling unselected.
                  viewModelsToUpdate.addAll(updateChildrenOptions(allElementsToUpdate[manufacturerIndex], isSelected))
                  viewModelsToUpdate.addAll(updateParentOptions(allElementsToUpdate[manufacturerIndex]))
               }

                  if(isGrossVehicleWeightRating)
                  {
                     // Runs after each toggle, so the disabled flags always match the selection
                     // that results.
                     val filterOptionsUpdated = updateIsDisabledForGvwr()
                     viewModelsToUpdate.addAll(filterOptionsUpdated)
                  }
               }

               // Copies the state onto the displayed option with each changed viewModelID. Options
               // that are hidden by scoping or filtering are not reported.
               viewModelsToUpdate.forEach { viewModelID ->

                  val filterOption: FilterOptionViewModel? =
                     filterOptions.filter { it.viewModelID == viewModelID }.mapNotNull{it}.firstOrNull()

                  val allElementsToUpdateOption: FilterOptionViewModel? =
                     allElementsToUpdate.filter { it.viewModelID == viewModelID }.mapNotNull{it}.firstOrNull()

                  if (filterOption != null && allElementsToUpdateOption != null)
                  {
                     filterOption.isSelected = allElementsToUpdateOption.isSelected
                     filterOption.isDisabled = allElementsToUpdateOption.isDisabled
                     elementsToUpdate.add(filterOption)
                   }
               }

               controllerDelegate.updateSelectedStatus(elementsToUpdate)
               hasOptionsSelected()
            }
         }
         override fun searchingParts(): Boolean
         {
            return this@FilterSelectionController.searchingParts
         }
         override fun isGrossVehicleWeightRating(): Boolean
         {
            return isGrossVehicleWeightRating
         }
      }
   }

   // Shows the full master list again and ends category scoping.
   fun viewAll()
   {
      scopeToCategories = false
      filterOptions = masterFilterOptions
      controllerDelegate.viewAllCategories()
   }

   // For spec groups, each selected option becomes its own criterion named by its iD. Otherwise,
   // all selections are merged into one criterion named after the filter.
   fun generateCriterionModels():List<WebListingElasticSearchCriterion>
   {
      var storedFilterName = filterName
      val criteria = ArrayList<WebListingElasticSearchCriterion>()

      if(isSpecGroup)
      {
         masterFilterOptions.forEach { filterOption ->
             if(filterOption.isSelected)
             {
                criteria.add(WebListingElasticSearchCriterion().apply {
                   name = filterOption.value.iD
                   values = filterOption.value.values })
             }
         }
      }
      else
      {
         val values = ArrayList<String>()
         val modelGroups = ArrayList<String>()
         masterFilterOptions.forEach { filterOption ->
             if (filterOption.isSelected)
             {
                // A selected group sends its iD, not its member values. Under the model filter
                // that iD goes to the separate ModelGroup criterion.
                if(filterOption.value.isGroup)
                {
                   if(this.filterName.lowercase() == "model")
                      modelGroups.add(filterOption.value.iD)
                   else
                      values.add(filterOption.value.iD)
                }
                else
                   values.addAll(filterOption.value.values)

                // Example: under GVWR, selecting a top-level option (no parent) renames the
                // criterion to Class. Selecting only child options keeps the filter name.
                if(isGrossVehicleWeightRating && filterOption.parent == null)
                   storedFilterName = "Class"
             }
         }

         criteria.add(WebListingElasticSearchCriterion().apply {
            name = storedFilterName
            this.values = values.distinct() })

         if (storedFilterName == "Model")
            criteria.add(WebListingElasticSearchCriterion().apply {
               name = "ModelGroup"
               this.values = modelGroups.distinct() })

         // With no manufacturer chosen, ModelGroup and Model criteria that set only a name are
         // added alongside it.
         if(storedFilterName == "Manufacturer" && values.isEmpty())
         {
            criteria.add(WebListingElasticSearchCriterion().apply {
               name = "ModelGroup" })
            criteria.add(WebListingElasticSearchCriterion().apply {
               name = "Model" })
         }
      }
      return criteria
   }

   // Matching ignores case and is done on the comma-joined searchValues. An empty filter matches
   // every option and skips the de-duplication.
   fun filterFacetedOptions(filter: String)
   {
      val filtered = ArrayList<FilterOptionViewModel>()
      val displayTextMap = mutableMapOf<String, FilterOptionViewModel>()
      this.masterFilterOptions.forEach { filterOption ->
         if (filterOption.searchValues.contains(filter, true))
         {
            if(scopeToCategories && scopedToCategoryFilters.contains(filterOption))
               filtered.add(filterOption)
            else if(!scopeToCategories && ((!displayTextMap.containsKey(filterOption.value.iD + filterOption.value.displayText)
               && !topManufacturerOptions.contains(filterOption)) || filter ==""))
            {
               filtered.add(filterOption)
               displayTextMap[filterOption.value.iD + filterOption.value.displayText] = filterOption
            }
         }
      }
      filterOptions = filtered
   }

   // Example: if a selected category has values [A, B], every master option holding A or B is
   // kept, including that category itself.
   private fun scopeToCategories()
   {
      val selectedCategories = filterOptions.filter { it.isSelected }
      val selectedCategoriesIDs = ArrayList<String>()
      selectedCategories.forEach { category -> selectedCategoriesIDs.addAll(category.value.values) }
      scopedToCategoryFilters.clear()

      masterFilterOptions.forEach {filterOption ->
         if(filterOption.value.values.any { value -> selectedCategoriesIDs.contains(value) })
            scopedToCategoryFilters.add(filterOption)
      }
      // filterOptions now refers to the same list object that the next call clears and refills.
      filterOptions = scopedToCategoryFilters
   }

   private fun hasOptionsSelected()
   {
      controllerDelegate.hasOptionsSelected(masterFilterOptions.any { filter -> filter.isSelected })
   }

   // The view model starts from the property. showAsSelected can only clear an initial selection,
   // never set one.
   private fun convertWebListingElasticSearchPropertyToViewModel(property: WebListingElasticSearchFacetedSearchProperty,
      propertyNamesDict: Map<String, String>, newFilterOptions: List<FilterOptionViewModel>, filterViewModelID: Int): FilterOptionViewModel
   {

      val optionViewModel = FilterOptionViewModel(property,filterViewModelID).apply {
         isSelected = showAsSelected(this) }
      // Every earlier option whose values include all of this property's values becomes the parent
      // in turn, so the last match in list order wins.
      newFilterOptions.forEach{newFilter ->
         if(newFilter.value.values.containsAll(property.values))
            optionViewModel.parent = newFilter.value }

      // Example: a group "G" with values [1, 2], where single-value options map 1 to "One" and 2
      // to "Two", gets the search text "G,One,Two".
      val searchValues = ArrayList<String>()
      searchValues.add(property.displayText)
      property.values.forEach { value ->
         val additive = propertyNamesDict[value]
         if (propertyNamesDict.containsKey(value) && additive != null)
            searchValues.add(additive)
      }
      optionViewModel.searchValues = searchValues.joinToString(",")

      return optionViewModel

   }

   // Only clears parents; it never selects one. Example: if parent P has children C1 and C2 and C1
   // is deselected, P is cleared and reported if it was selected. The check then repeats on P's
   // parent.
   private fun updateParentOptions(option: FilterOptionViewModel): List<Int>
   {
      val elementsToUpdate = ArrayList<Int>()
      val parentOption = parent(option)
      val standardForSiblings = if(parentOption == null) emptyList() else children(parentOption)
      // Only siblings at the first sibling's indent are checked, so deeper descendants that
      // children() also returns do not count.
      if(parentOption != null && standardForSiblings.filter { sibling -> sibling.value.indent == standardForSiblings[0].value.indent }.any { sibling -> !sibling.isSelected })
      {
         if(parentOption.isSelected)
            elementsToUpdate.add(parentOption.viewModelID)
         parentOption.isSelected = false
         elementsToUpdate.addAll(updateParentOptions(parentOption))
      }
      return elementsToUpdate
   }

   // Returns the IDs of every descendant whose state was set, so the caller can refresh them.
   private fun updateChildrenOptions(option: FilterOptionViewModel, isSelected: Boolean): List<Int>
   {
      val elementsToUpdate = ArrayList<Int>()
      val childOptions = children(option)

      childOptions.forEach { childOption ->
         // Every child takes the new state. Group children pass the same state on to their own
         // children.
         childOption.isSelected = isSelected
         elementsToUpdate.add(childOption.viewModelID)
         if (childOption.value.isGroup)
            elementsToUpdate.addAll(updateChildrenOptions(childOption, isSelected))
      }

      return elementsToUpdate
   }

   // Example: if a child option (one with a parent) is selected, every top-level option is
   // disabled, and the reverse also holds. The IDs of all options are returned.
   private fun updateIsDisabledForGvwr(): List<Int>
   {
      val elementsToUpdate = ArrayList<Int>()

      masterFilterOptions.forEach { option ->
         val conflictingOptions =
            if (option.parent != null)
              { masterFilterOptions.filter { filterOption -> filterOption.parent == null} }
            else
              { masterFilterOptions.filter { filterOption -> filterOption.parent != null }}
         option.isDisabled = conflictingOptions.any { conflictingOption -> conflictingOption.isSelected }
         elementsToUpdate.add(option.viewModelID)
      }
      return elementsToUpdate
   }

   private fun parent(option: FilterOptionViewModel): FilterOptionViewModel?
   {
      // Spec-group options have no parent, so selection never cascades upward for them.
      if(isSpecGroup)
         return null
      return masterFilterOptions.firstOrNull{ it.value == option.parent }
   }
   // For categories, children are the options whose parent is this value. For other filters, they
   // are every option whose values are a subset of this one's, excluding the option itself and its
   // parent, so deeper descendants are included too.
   private fun children(option: FilterOptionViewModel): List<FilterOptionViewModel>
   {
      if(searchingCategory)
      {
         if (isSpecGroup)
            return emptyList()
         return masterFilterOptions.filter { filterOption ->
            filterOption.parent != null && filterOption.parent == option.value }
      }

      val children = ArrayList<FilterOptionViewModel>()
      if (!isSpecGroup)
      {
         masterFilterOptions.forEach { filterOption ->
            if (filterOption.value != option.value &&
                filterOption.value != option.parent &&
                option.value.values.containsAll(filterOption.value.values))
               children.add(filterOption)
         }
      }
      return children
   }
   // Reads values[0], so the option must have at least one value.
   private fun isSingleSelection(option: FilterOptionViewModel): Boolean {
      return singleSelectionOptions.contains(option.value.values[0])
   }

   // An option shows as selected only if it started selected and, depending on the filter, its iD
   // or first value is among the current filter values.
   private fun showAsSelected(option: FilterOptionViewModel): Boolean
   {
      if(!option.isSelected)
         return false
      if(filterName.equals( "ListingType", true))
            return true
      if(option.value.isGroup)
         return currentFilterValues.contains(option.value.iD)
      if(!searchingAttachments)
         return currentFilterValues.contains(option.value.values[0])
      // For attachments, an option whose value is not applied still stays selected while some
      // FTCategory value is applied.
      if(!currentFilterValues.contains(option.value.values[0]) && controllerDelegate.currentFilterValues("FTCategory").isEmpty())
         return false
      return true
   }

   // updateSelectedStatus receives view models from tap handling, but viewModelID integers from
   // the GVWR pass in updateFilters.
   interface ControllerDelegate
   {
      fun hasOptionsSelected(selected: Boolean)
      fun viewAllCategories()
      fun updateSelectedStatus(elementsToUpdate: List<Any>)
      fun currentFilterValues(filterName: String): List<String>
   }

}
