/*
 * Builds the home screen as one RecyclerView whose rows are mixed entries: lists of categories,
 * brands, listings or accordion categories, banner ad views, and String tokens for the parts,
 * progress and quick search rows. updateRecyclerViewList loads a list and rearranges it, while
 * insert and append add single entries. getItemViewType classifies each entry by its class, or for
 * lists by their first element, and onCreateViewHolder and onBindViewHolder switch on that type.
 * The lateinit listeners and delegates must be set before the rows that use them are created or
 * bound.
 */
package com.tallenix.tradesites.ui.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.ads.admanager.AdManagerAdView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.extensions.getAttachments
import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.mobile.AccordionCategory
import com.tallenix.tradesites.data.model.api.tallenix.mobile.Brand
import com.tallenix.tradesites.data.model.api.tallenix.mobile.ListingModel
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingHomePageCategory
import com.tallenix.tradesites.ui.home.drilldownsearch.classes.HomeSearchSegmentController
import com.tallenix.tradesites.ui.home.drilldownsearch.delegate.HomeDrillDownSearchDelegate
import com.tallenix.tradesites.ui.home.quicksearch.delegate.HomeQuickSearchDelegate
import com.tallenix.tradesites.ui.home.quicksearch.views.HomeQuickSearchViewHolder
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.tallenix.tradesites.ui.view.PartsAndSalvagedListener
import com.tallenix.tradesites.ui.view.dialog.quicksearch.components.QuickSearchExtensions
import com.tallenix.tradesites.ui.view.dialog.quicksearch.components.QuickSearchKeywordController
import com.tallenix.tradesites.ui.view.viewholder.ActivityIndicatorCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.BannerAdViewHolder
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.HomeAccordionCategoryGroupViewHolder
import com.tallenix.tradesites.ui.view.viewholder.HomeAdditionalCategoryGroupViewHolder
import com.tallenix.tradesites.ui.view.viewholder.HomeCategoryGroupViewHolder
import com.tallenix.tradesites.ui.view.viewholder.HomeLatestGroupViewHolder
import com.tallenix.tradesites.ui.view.viewholder.HomePartsGroupViewHolder
import com.tallenix.tradesites.ui.view.viewholder.HomePopularGroupViewHolder
import com.tallenix.tradesites.ui.view.viewholder.HomePrimaryComponentGroupViewHolder
import com.tallenix.tradesites.ui.view.viewholder.HomeSecondaryComponentGroupViewHolder

/**
 * Strings are matched by value in getItemViewType, so any equal string in objects becomes a quick
 * search row.
 */
const val QuickSearchToken = "QuickSearchToken"

/**
 * Marks the parts row; its presence also moves the attachment insert point from 3 to 4 in
 * arrangeAttachments.
 */
const val PartsToken = "PartsToken"

/**
 * Marks the loading row; as a String it is ignored by hasItems.
 */
const val ProgressBarToken = "ProgressBarToken"

class HomeFragmentAdapter(
    private val appName: String,
    private val siteName: SiteNames,
    private val primaryAttachmentName: String,
    private val secondaryAttachmentName: String,
    private val searchSegmentController: HomeSearchSegmentController,
    private val quickSearchKeywordController: QuickSearchKeywordController
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Rows in display order, one entry per position; casts in onBindViewHolder rely on
     * getItemViewType having picked the type from the same entry.
     */
    private var objects: MutableList<Any> = mutableListOf()

    /**
     * Each of these five lateinit values is read in onCreateViewHolder or onBindViewHolder, so
     * reaching a row that uses one before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var itemClickListener: HomeRecyclerViewListener
    lateinit var partsAndSalvagedListener: PartsAndSalvagedListener
    lateinit var viewAllClicked: () -> Unit
    lateinit var homeDrillDownSearchDelegate: HomeDrillDownSearchDelegate
    lateinit var homeQuickSearchDelegate: HomeQuickSearchDelegate

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            Types.HomeCategoryGroup -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.home_category_cell, parent, false)

                HomeCategoryGroupViewHolder(
                    view,
                    parent.context,
                    appName,
                    searchSegmentController,
                    homeDrillDownSearchDelegate
                )
            }
            Types.HomePopularBrandsGroup -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.home_popular_group_cell, parent, false)

                HomePopularGroupViewHolder(view, appName)
            }
            Types.HomeAdditionalCategoryGroup -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.home_additional_category_cell, parent, false)

                // viewAllClicked is passed in at creation, so a later reassignment does not reach
                // holders already built.
                HomeAdditionalCategoryGroupViewHolder(
                    view,
                    parent.context,
                    appName,
                    viewAllClicked
                )
            }
            Types.HomeLatestAddedGroup -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.home_latest_added_group_cell, parent, false)

                HomeLatestGroupViewHolder(view)
            }
            Types.HomePartsGroup -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.home_parts_group_cell, parent, false)
                HomePartsGroupViewHolder(
                    view,
                    parent.context,
                    partsAndSalvagedListener
                )
            }
            Types.HomePrimaryAttachmentsGroup -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.home_primary_component_group_cell, parent, false)
                HomePrimaryComponentGroupViewHolder(view)
            }
            Types.HomeSecondaryAttachmentsGroup -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.home_secondary_component_group_cell, parent, false)
                HomeSecondaryComponentGroupViewHolder(view)
            }
            Types.BannerAd -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.banner_ad_cell, parent, false)

                BannerAdViewHolder(view)
            }
            Types.QuickSearch -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.home_quick_search_cell, parent, false)

                HomeQuickSearchViewHolder(view, parent.context, homeQuickSearchDelegate)
            }
            Types.ActivityIndicator -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.activity_indicator_list_cell, parent, false)

                ActivityIndicatorCellViewHolder(view)
            }
            Types.AccordionCategoryGroup -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.home_accordion_category_group_cell, parent, false)
                HomeAccordionCategoryGroupViewHolder(view)
            }
            else -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.empty_cell, parent, false)
                EmptyCellViewHolder(view)
            }
        }
    }

    override fun getItemCount(): Int {
        return objects.count()
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (getItemViewType(position)) {
            Types.HomeCategoryGroup -> {
                val vh = holder as HomeCategoryGroupViewHolder
                // These casts are unchecked because of type erasure; the element type is only
                // inferred from the first element in listViewType.
                vh.bind(objects[position] as List<WebListingHomePageCategory>, itemClickListener)
            }
            Types.HomeAdditionalCategoryGroup -> {
                val vh = holder as HomeAdditionalCategoryGroupViewHolder
                vh.bind(objects[position] as List<WebListingHomePageCategory>, itemClickListener)
            }
            Types.HomePopularBrandsGroup -> {
                val vh = holder as HomePopularGroupViewHolder
                vh.bind(objects[position] as List<Brand>, itemClickListener)
            }
            Types.HomeLatestAddedGroup -> {
                val vh = holder as HomeLatestGroupViewHolder
                vh.bind(objects[position] as List<ListingModel>, itemClickListener)
            }
            Types.HomePartsGroup -> {
                val vh = holder as HomePartsGroupViewHolder
                vh.bind(itemClickListener)
            }
            Types.HomePrimaryAttachmentsGroup -> {
                val vh = holder as HomePrimaryComponentGroupViewHolder
                vh.bind(
                    objects[position] as List<WebListingHomePageCategory>,
                    itemClickListener
                )
            }
            Types.HomeSecondaryAttachmentsGroup -> {
                val vh = holder as HomeSecondaryComponentGroupViewHolder
                vh.bind(
                    objects[position] as List<WebListingHomePageCategory>,
                    itemClickListener
                )
            }
            Types.BannerAd -> {
                val vh = holder as BannerAdViewHolder
                vh.bind(objects[position] as AdManagerAdView)
            }
            Types.QuickSearch -> {
                val vh = holder as HomeQuickSearchViewHolder
                // The text is read from the keyword controller with QuickSearchExtensions as
                // receiver at each bind, so a rebind refreshes it.
                vh.bind(with(QuickSearchExtensions) { quickSearchKeywordController.getDisplayText() })
            }
            Types.ActivityIndicator -> {
                val vh = holder as ActivityIndicatorCellViewHolder
                vh.bind()
            }
            Types.AccordionCategoryGroup -> {
                val vh = holder as HomeAccordionCategoryGroupViewHolder
                vh.bind(
                    objects[position] as List<AccordionCategory>,
                    itemClickListener
                )
            }
            else -> {
                val vh = holder as EmptyCellViewHolder
                vh.bind()
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Lists are classified by listViewType, a single WebListingHomePageCategory maps to the
        // category group, Strings are matched against the three tokens, and any other value or
        // string gets Types.Empty.
        return when (val item = objects[position]) {
            is List<*> -> listViewType(item)
            is WebListingHomePageCategory -> Types.HomeCategoryGroup
            is AdManagerAdView -> Types.BannerAd
            is String -> {
                when {
                    item == PartsToken -> Types.HomePartsGroup
                    item == ProgressBarToken -> Types.ActivityIndicator
                    item == QuickSearchToken -> Types.QuickSearch
                    else -> Types.Empty
                }
            }
            else -> Types.Empty
        }
    }

    /**
     * The index must lie between 0 and the current size, or List.add throws; after a load, index 0
     * places the item above the quick search row.
     */
    fun insert(item: Any, index: Int) {
        objects.add(index, item)
        notifyDataSetChanged()
    }

    /**
     * A non-list or empty argument leaves the adapter empty. Otherwise the additional group goes
     * in at 1, attachments at 3 or 4 counting that insert, and only then the token at 0. For
     * example [cats, brands, latest] without PartsToken becomes [cats, additional, brands,
     * primary, secondary, latest], then the token shifts every row down by one.
     */
    fun updateRecyclerViewList(recyclerViewItems: Any) {
        objects.clear()
        if (recyclerViewItems is List<*> && recyclerViewItems.isNotEmpty()) {
            objects.addAll(recyclerViewItems as List<Any>)

            arrangeAdditionalCategories()
            arrangeAttachments()
            objects.add(0, QuickSearchToken)
        }
        notifyDataSetChanged()
    }

    fun append(item: Any) {
        objects.add(objects.count(), item)
        notifyDataSetChanged()
    }

    /**
     * Tokens are Strings, so a list holding only tokens reports no items, while any list or ad
     * view counts.
     */
    fun hasItems(): Boolean {
        return objects.any { it !is String }
    }

    // Helper functions

    private fun listViewType(item: List<*>): Int {
        // Only the first element is read and an empty list gives Types.Empty. In group 5, a first
        // category named "Buckets" with secondaryAttachmentName "buckets" gives the secondary
        // group; an empty secondaryAttachmentName makes every group-5 list primary.
        return if (item.isNotEmpty() && item.first() is WebListingHomePageCategory) {
            when {
                (item.first() as WebListingHomePageCategory).sectionGroupID == 5 -> {
                    if (secondaryAttachmentName.isNotEmpty() && (item.first() as WebListingHomePageCategory).categoryName.equals(
                            secondaryAttachmentName,
                            ignoreCase = true
                        )
                    ) {
                        Types.HomeSecondaryAttachmentsGroup
                    } else {
                        Types.HomePrimaryAttachmentsGroup
                    }
                }
                (item.first() as WebListingHomePageCategory).sectionGroupID == 2 -> Types.HomeAdditionalCategoryGroup
                else -> Types.HomeCategoryGroup
            }
        } else if (item.isNotEmpty() && item.first() is Brand) {
            Types.HomePopularBrandsGroup
        } else if (item.isNotEmpty() && item.first() is ListingModel) {
            Types.HomeLatestAddedGroup
        } else if (item.isNotEmpty() && item.first() is AccordionCategory) {
            Types.AccordionCategoryGroup
        } else {
            Types.Empty
        }
    }

    // region Arranging
    private fun arrangeAdditionalCategories() {
        // Nothing is inserted unless the first entry is a non-empty list of
        // WebListingHomePageCategory.
        if (!validFirstObject()) {
            return
        }

        val additionalCategories = mutableListOf<WebListingHomePageCategory>()

        for (category in objects.first() as List<WebListingHomePageCategory>) {
            // A null sectionGroupID is treated as 0, so it is never collected.
            if ((category.sectionGroupID ?: 0) == 2) {
                additionalCategories.add(category)
            }

            // Stops collecting after three only when the site is RV_UNIVERSE; otherwise every
            // section group 2 category is kept.
            if (additionalCategories.count() == 3 && siteName == SiteNames.RV_UNIVERSE) {
                break
            }
        }

        if (objects.isNotEmpty()) {
            // The group is inserted even when empty; listViewType then maps it to Types.Empty, so
            // it shows as an empty cell.
            objects.add(1, additionalCategories)
        }
    }

    private fun arrangeAttachments() {
        if (!validFirstObject()) {
            return
        }

        // The index counts the additional group already inserted at 1, and List.add needs objects
        // to hold at least that many entries here.
        val insertingPoint = if (objects.contains(PartsToken)) {
            4
        } else {
            3
        }

        // The first list of the returned pair becomes the primary group and the second list the
        // secondary group.
        val primaryAndSecondaryAttachments = (objects.first() as List<WebListingHomePageCategory>).getAttachments(
            siteName
        )
        val primaryAttachments = primaryAndSecondaryAttachments.first
        val secondaryAttachments = primaryAndSecondaryAttachments.second


        // Secondary goes in before primary at the same index, so primary ends up directly above
        // secondary; an empty group is skipped.
        if (secondaryAttachments.isNotEmpty()) {

            objects.add(insertingPoint, secondaryAttachments)
        }

        if (primaryAttachments.isNotEmpty()) {
            objects.add(insertingPoint, primaryAttachments)
        }
    }

    private fun validFirstObject(): Boolean {
        if (objects.isEmpty()) {
            return false
        }

        // The size check above keeps objects[0] from throwing on an empty list.
        return objects[0] is List<*> && (objects[0] as List<*>).isNotEmpty() && (objects[0] as List<*>)[0] is WebListingHomePageCategory
    }

    // endregion

    companion object Types {
        /**
         * View type ids used by getItemViewType and both switches; each must be distinct, and
         * unmatched ids fall to the empty cell.
         */
        const val HomeCategoryGroup: Int = 1
        const val HomeAdditionalCategoryGroup: Int = 2
        const val HomePopularBrandsGroup: Int = 3
        const val HomePrimaryAttachmentsGroup: Int = 4
        const val HomeSecondaryAttachmentsGroup: Int = 5
        const val HomeLatestAddedGroup: Int = 6
        const val HomePartsGroup: Int = 7
        const val BannerAd: Int = 8
        const val QuickSearch: Int = 9
        const val ActivityIndicator: Int = 10
        const val AccordionCategoryGroup: Int = 11
        const val Empty: Int = 12
    }
}
