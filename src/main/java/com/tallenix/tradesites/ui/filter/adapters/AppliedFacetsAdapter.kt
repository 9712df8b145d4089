/*
 * Shows applied facets in a RecyclerView, one applied_facet_cell per facet, and hands each cell
 * the shared delegate.
 */
package com.tallenix.tradesites.ui.filter.adapters

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.api.tallenix.mobile.AppliedFacet
import com.tallenix.tradesites.ui.view.AppliedFacetDelegate
import com.tallenix.tradesites.ui.view.viewholder.AppliedFacetViewHolder

class AppliedFacetsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  private var appliedFacets: List<AppliedFacet> = listOf()

  /**
   * Must be assigned before the first view holder is created; otherwise the lateinit read in
   * onCreateViewHolder throws.
   */
  lateinit var appliedFacetDelegate: AppliedFacetDelegate

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    val view = LayoutInflater.from(parent.context).inflate(R.layout.applied_facet_cell, parent, false)
    return AppliedFacetViewHolder(view, appliedFacetDelegate)
  }

  /**
   * The cast holds because onCreateViewHolder builds only AppliedFacetViewHolder instances,
   * whatever the view type.
   */
  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    (holder as AppliedFacetViewHolder).bind(appliedFacets[position])
  }

  override fun getItemCount(): Int {
    return appliedFacets.size
  }

  /**
   * Swaps in the caller's list as it is and redraws every row, with no diffing.
   */
  fun updateRecyclerViewList(appliedFacets: List<AppliedFacet>) {
    this.appliedFacets = appliedFacets
    notifyDataSetChanged()
  }
}
