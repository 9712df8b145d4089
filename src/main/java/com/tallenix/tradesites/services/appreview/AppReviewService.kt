/*
 * Counts three kinds of user actions in encrypted preferences and starts the Play in-app review
 * flow once any count reaches its limit, unless the stored last-reviewed version matches this
 * build's version name. Each public performed method first increments its own counter, then calls
 * attemptToRequestReview, which asks shouldRequestReview; that check also logs to Firebase which
 * condition fired. On a positive check the review request starts asynchronously, while the version
 * is saved and the conditions are cleared straight away.
 */
package com.tallenix.tradesites.services.appreview

import android.app.Activity
import android.content.Context

import com.google.android.play.core.review.ReviewManager
import com.google.android.play.core.review.ReviewManagerFactory
import com.tallenix.tradesites.BuildConfig
import com.tallenix.tradesites.data.api.repository.helpers.FirebaseEventHelper
import com.tallenix.tradesites.ui.base.EncryptedSharedPreferences

import javax.inject.Inject

class AppReviewService
@Inject
constructor(
    private val context: Context,
    private val encryptedSharedPreferences: EncryptedSharedPreferences,
    private val firebaseEventHelper: FirebaseEventHelper) {
    private var manager: ReviewManager = ReviewManagerFactory.create(context)

    // Thresholds compared with >= against the stored counts, so for example a filter/sort count
    // going from 5 to 6 meets its limit.
    companion object Constants {
        const val DRILL_DOWN_SEARCH_LIMIT = 8
        const val FILTER_SORT_SEARCH_LIMIT = 6
        const val DETAILS_PAGE_ACTION_LIMIT = 12
    }

    /**
     * A review is requested once per app version, as soon as any of the action counters reaches its limit.
     */
    private fun shouldRequestReview(): Boolean {
        val filterSearchClauseMet = encryptedSharedPreferences.getDecryptedFilterSortSearchCount() >= FILTER_SORT_SEARCH_LIMIT
        val drillDownClauseMet = encryptedSharedPreferences.getDecryptedDrillDownSearchCount() >= DRILL_DOWN_SEARCH_LIMIT
        val detailsPageClauseMet = encryptedSharedPreferences.getDecryptedDetailsPageActionCount() >= DETAILS_PAGE_ACTION_LIMIT
        val reviewVersionNotMatched = encryptedSharedPreferences.getDecryptedLastVersionReviewed() != BuildConfig.VERSION_NAME

        // Branch order decides which condition gets logged when several counters are at their
        // limits: filter/sort first, then drill-down, then details page, and only one event is
        // logged per check.
        return when {
            filterSearchClauseMet && reviewVersionNotMatched -> {
                firebaseEventHelper.log(FirebaseEventHelper.EventType.AppReview, FirebaseEventHelper.ConditionType.FilterSortSearch)
                true
            }
            drillDownClauseMet && reviewVersionNotMatched -> {
                firebaseEventHelper.log(FirebaseEventHelper.EventType.AppReview, FirebaseEventHelper.ConditionType.DrillDownSearch)
                true
            }
            detailsPageClauseMet && reviewVersionNotMatched -> {
                firebaseEventHelper.log(FirebaseEventHelper.EventType.AppReview, FirebaseEventHelper.ConditionType.DetailsPageAction)
                true
            }
            else -> false
        }
    }

    private fun attemptToRequestReview(activity: Activity) {
        if (shouldRequestReview()) {
            val request = manager.requestReviewFlow()
            // The listener runs later, when the request task finishes; the review flow is launched
            // only if the task succeeded, and a failed task launches nothing.
            request.addOnCompleteListener { task ->
                if (task.isSuccessful) {
                    val reviewInfo = task.result
                    manager.launchReviewFlow(activity, reviewInfo)
                }
            }
            // These run right after the request is started, before the listener, so the version
            // and cleared conditions are stored whether or not the review flow is ever shown.
            encryptedSharedPreferences.saveLastVersionReviewed(BuildConfig.VERSION_NAME)
            encryptedSharedPreferences.clearReviewConditions()
        }
    }

    // The counter is incremented before the check, so this very action can be the one that reaches
    // the limit.
    fun performedFilterSortSearch(activity: Activity) {
        encryptedSharedPreferences.incrementFilterSortSearchCount()
        attemptToRequestReview(activity)
    }

    fun performedDrillDownSearch(activity: Activity) {
        encryptedSharedPreferences.incrementDrillDownSearchCount()
        attemptToRequestReview(activity)
    }

    fun performedDetailsPageAction(activity: Activity) {
        encryptedSharedPreferences.incrementDetailsPageActionCount()
        attemptToRequestReview(activity)
    }
}
