/*
 * Splits home page categories from section group 5 into primary and secondary lists, using the
 * attachment type names the helper gives for the site. Entries are read in input order, and a name
 * that matches a type picks the list for the entries that follow it, so reordering the input
 * changes the result.
 */
package com.tallenix.tradesites.data.extensions

import com.tallenix.tradesites.data.model.api.tallenix.framework.SiteNames
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingHomePageCategory
import com.tallenix.tradesites.helpers.AttachmentTypeHelper

fun List<WebListingHomePageCategory>.getAttachments(siteName: SiteNames): Pair<List<WebListingHomePageCategory>, List<WebListingHomePageCategory>> {
    val primaryCategoryType = AttachmentTypeHelper.primaryAttachmentType(siteName)
    val secondaryCategoryType = AttachmentTypeHelper.secondaryAttachmentType(siteName)

    val primaryCategories = mutableListOf<WebListingHomePageCategory>()
    val secondaryCategories = mutableListOf<WebListingHomePageCategory>()

    // The match flags carry over to categories that match neither type
    var isPrimaryMatch = false
    var isSecondaryMatch = false
    filter {
        it.sectionGroupID == 5
    }.forEach {
        when {
            it.categoryName == primaryCategoryType || it.groupName == primaryCategoryType -> {
                isPrimaryMatch = true
                isSecondaryMatch = false
            }
            it.categoryName == secondaryCategoryType -> {
                isPrimaryMatch = false
                isSecondaryMatch = true
            }
            // The null-or-empty check stops a missing secondary type from matching entries whose
            // group name is also null or empty.
            it.groupName == secondaryCategoryType && !secondaryCategoryType.isNullOrEmpty() -> {
                isPrimaryMatch = false
                isSecondaryMatch = true
            }
        }

        // Entries that come before the first match set neither flag and are dropped.
        if (isPrimaryMatch) {
            // Entries with a null or empty category name are skipped. A category ID that is
            // already in the list is not added again, so its first occurrence is the one kept.
            if (!it.categoryName.isNullOrEmpty() && primaryCategories.none { p -> p.categoryID == it.categoryID }) {
                primaryCategories.add(it)
            }
        } else if (isSecondaryMatch) {
            if (!it.categoryName.isNullOrEmpty() && secondaryCategories.none { p -> p.categoryID == it.categoryID }) {
                secondaryCategories.add(it)
            }
        }
    }

    return Pair(primaryCategories, secondaryCategories)
}
