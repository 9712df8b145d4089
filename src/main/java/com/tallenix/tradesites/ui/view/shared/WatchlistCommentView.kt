/*
 * Shows a listing's watchlist comment inside a dashed border, swapping between the comment text
 * and a placeholder. The layout is inflated into this view during construction, and init looks up
 * both text views there, so setComment works once the view exists.
 */
package com.tallenix.tradesites.ui.view.shared

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tallenix.tradesites.R

class WatchlistCommentView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RelativeLayout(context, attrs, defStyleAttr) {

    private lateinit var tvComment: TextView
    private lateinit var tvPlaceHolder: TextView

    init {
        init(attrs)
    }

    private fun init(attrs: AttributeSet?) {
        View.inflate(context, R.layout.watchlist_comment, this)
        background = ContextCompat.getDrawable(context, R.drawable.dashed_border)
        tvPlaceHolder = findViewById(R.id.text_view_place_holder)
        tvComment = findViewById(R.id.text_view_watchlist_comment)
    }

    fun setComment(comment: String) {
        tvComment.text = comment
        // Only truly empty text shows the placeholder. Whitespace still counts as a comment, so "
        // " hides the placeholder and shows a blank line.
        if (comment.isNotEmpty()) {
            tvPlaceHolder.visibility = GONE
            tvComment.visibility = VISIBLE
        } else {
            tvPlaceHolder.visibility = VISIBLE
            tvComment.visibility = GONE
        }
    }
}
