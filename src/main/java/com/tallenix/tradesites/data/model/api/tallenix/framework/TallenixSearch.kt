/*
 * A Gson request body for a search, combining key-value properties with filters and sort orders.
 */
package com.tallenix.tradesites.data.model.api.tallenix.framework

import com.google.gson.annotations.SerializedName

open class TallenixSearch: ModelBase() {
    @SerializedName("SearchProperties") var searchProperties: Map<String,String> = emptyMap()
    @SerializedName("AndOr") var andOr: String = ""
    /**
     * Both lists are mutable so that callers can append filters and sort orders after
     * construction.
     */
    @SerializedName("FilterList") var filterList: MutableList<TallenixSearchFilter> = mutableListOf()
    @SerializedName("OrderByList") var orderByList: MutableList<TallenixSearchOrderBy> = mutableListOf()
}
