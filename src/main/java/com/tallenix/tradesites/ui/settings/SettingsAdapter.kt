/*
 * Feeds the settings list, drawing each Setting item as a setting row and every other item as an
 * empty cell. Callers replace the whole list through objects, which redraws everything at once.
 * openSelectionDialog must be assigned before any setting row is created, since each row receives
 * that callback when it is built.
 */
package com.tallenix.tradesites.ui.settings

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.model.app.Setting
import com.tallenix.tradesites.ui.view.viewholder.EmptyCellViewHolder
import com.tallenix.tradesites.ui.view.viewholder.SettingViewHolder

class SettingsAdapter: RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * View type codes: getItemViewType returns Setting for Setting items and Empty for anything
     * else.
     */
    companion object Types {
        const val Empty = 1
        const val Setting = 2
    }

    /**
     * Passed to each SettingViewHolder when the row is created, so it must be set before the
     * adapter is attached to a RecyclerView.
     */
    lateinit var openSelectionDialog: (Setting) -> Unit

    var objects: List<Any> = listOf()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    override fun getItemCount(): Int {
        return objects.count()
    }

    override fun getItemViewType(position: Int): Int {
        return when (objects[position]) {
            is Setting -> Types.Setting
            else -> Types.Empty
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        var cell: RecyclerView.ViewHolder
        if (viewType == Types.Setting) {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.setting_cell, parent, false)
            cell = SettingViewHolder(view, openSelectionDialog)
        } else {
            val view =
                LayoutInflater.from(parent.context).inflate(R.layout.empty_cell, parent, false)
            cell = EmptyCellViewHolder(view)
        }
        return cell
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is SettingViewHolder) {
            // The cast holds because getItemViewType gives the Setting type only to Setting items.
            val setting = objects[position] as Setting
            holder.bind(setting)
        } else if (holder is EmptyCellViewHolder) {
            holder.bind()
        }
    }
}
