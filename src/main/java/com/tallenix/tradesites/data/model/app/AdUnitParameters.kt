/*
 * Bundles an ad group name with site, domain and category identifiers as one mutable value.
 */
package com.tallenix.tradesites.data.model.app

class AdUnitParameters(
    var adGroup: String,
    var siteId: Int,
    var domainName: String,
    var categoryId: Int,
    var eBaseCategoryId: Int)
