/*
 * Shows a mixed list of objects in a RecyclerView, with each FormDialog in a form-dialog row and
 * anything else as an empty cell. getItemViewType picks a type code from the item's class,
 * onCreateViewHolder inflates the layout for that code, and onBindViewHolder dispatches on the
 * holder's class, so all three must stay in agreement.
 */
package com.tallenix.tradesites.ui.developer

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.form.FormDialog
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.FormDialogViewHolder

class DeveloperAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Every assignment, even of an equal list, redraws all rows through notifyDataSetChanged, with
     * no diffing.
     */
    var objects = listOf<Any>()
        set(value) {
            field = value

            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return objects.size
    }

    override fun getItemViewType(position: Int): Int {
        val objectAtPosition = objects[position]

        return when (objectAtPosition) {
            is FormDialog -> Types.FormDialog

            else -> Types.Empty
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return when (viewType) {
            Types.FormDialog -> {
                FormDialogViewHolder(
                    LayoutInflater.from(parent.context).inflate(
                        R.layout.form_dialog_viewholder,
                        parent,
                        false
                    )
                )
            }

            else -> EmptyCellViewHolder(
                LayoutInflater.from(parent.context).inflate(
                    R.layout.empty_cell,
                    parent,
                    false
                )
            )
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is FormDialogViewHolder -> {
                // The cast holds because a FormDialogViewHolder is only created for type 3, and
                // getItemViewType returns 3 only when the item at this position is a FormDialog.
                holder.bind(objects[position] as FormDialog)
            }

            is EmptyCellViewHolder -> {
                holder.bind()
            }
        }
    }

    /**
     * Any view type other than FormDialog (3), including Empty (1), falls back to the empty cell
     * in onCreateViewHolder.
     */
    companion object Types {
        const val Empty = 1
        const val FormDialog = 3
    }
}
