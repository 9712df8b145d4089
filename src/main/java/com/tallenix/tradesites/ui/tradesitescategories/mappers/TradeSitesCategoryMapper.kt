/*
 * Turns a list of API accordion categories into a tree of UI categories. The list function maps
 * each element, in order, through the single-item function. That function calls the list function
 * again for a non-empty children list, so nesting of any depth is copied level by level.
 */
package com.tallenix.tradesites.ui.tradesitescategories.mappers

import com.tallenix.tradesites.data.model.api.tallenix.mobile.AccordionCategory
import com.tallenix.tradesites.ui.tradesitescategories.models.TradeSitesCategory

class TradeSitesCategoryMapper {
    companion object {
        fun mapAccordionCategoryArrayToTradeSitesCategoryArray(
            accordionCategoryArray: List<AccordionCategory>
        ) : List<TradeSitesCategory> {
            val tradeSitesCategoryArray = mutableListOf<TradeSitesCategory>()
            accordionCategoryArray.forEach { accordionCategory ->
                tradeSitesCategoryArray.add(
                    mapAccordionCategoryToTradeSiteCategory( accordionCategory)
                )
            }
            return tradeSitesCategoryArray
        }

        fun mapAccordionCategoryToTradeSiteCategory(
            accordionCategory: AccordionCategory
        ) : TradeSitesCategory {

            // A null or empty children list falls through to the constructor without children,
            // which leaves children null. For example, a category whose children are [A with an
            // empty list, B with null] gets two children, and both of them have null children.
            accordionCategory.children?.let { children ->
                if (children.isNotEmpty()) {
                    return TradeSitesCategory(
                        categoryName = accordionCategory.displayName,
                        parentID = 0,
                        categoryID = accordionCategory.categoryID,
                        destinationURL = "",
                        children = mapAccordionCategoryArrayToTradeSitesCategoryArray(children)
                    )
                }
                // TRAP - ignore children if the list is empty.
            }

            // Every node gets parentID 0 and an empty destinationURL, whatever its depth.
            return TradeSitesCategory(
                categoryName = accordionCategory.displayName,
                parentID = 0,
                categoryID = accordionCategory.categoryID,
                destinationURL = "",
            )
        }
    }
}
