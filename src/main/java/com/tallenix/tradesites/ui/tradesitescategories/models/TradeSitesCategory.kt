/*
 * A mutable UI category node holding a name, ids, a URL and an optional list of child nodes.
 */
package com.tallenix.tradesites.ui.tradesitescategories.models

class TradeSitesCategory(
    var categoryName: String,
    var parentID: Int,
    var categoryID: Int,
    var destinationURL: String
){

    /**
     * Stays null unless the five-argument constructor is used.
     */
    var children: List<TradeSitesCategory>? = null

    constructor(
        categoryName: String,
        parentID: Int,
        categoryID: Int,
        destinationURL: String,
        children: List<TradeSitesCategory>
    ) : this(categoryName, parentID, categoryID, destinationURL) {

        this.children = children
    }
}
