/*
 * Binds a home-screen category tile and splits on section group. Categories in group 2 get a
 * bundled drawable chosen by category ID, and a tap goes to onAdditionalCategorySelected with
 * true. All other categories load a remote icon through Picasso at low priority, and a tap goes to
 * onCategorySelected with the section group and group name.
 */
package com.tallenix.tradesites.ui.view.viewholder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tallenix.tradesites.R
import com.tallenix.tradesites.data.api.provider.HostProviderImpl
import com.tallenix.tradesites.data.model.api.tallenix.mobile.WebListingHomePageCategory
import com.tallenix.tradesites.ui.view.HomeRecyclerViewListener
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

class HomeCategoryViewHolder(itemView: View, private val appName: String) :
    RecyclerView.ViewHolder(itemView) {
    fun bind(category: WebListingHomePageCategory, itemClickListener: HomeRecyclerViewListener) {

        //FILTER OUT ADDITIONAL
        if ((category.sectionGroupID ?: 0) == 2) {
            bindAdditional(category.categoryID ?: 0)

            itemView.findViewById<TextView>(R.id.text_view_category_name).apply {
                text = category.categoryName
            }

            itemView.setOnClickListener {
                itemClickListener.onAdditionalCategorySelected(
                    category.baseCategoryID ?: 0,
                    category.categoryID ?: 0,
                    category.destinationURL,
                    true
                )
            }
        } else {
            // The path is built from appName and categoryID. A missing ID becomes 0, giving a file
            // name of Icon_0.PNG.
            // When the setting tradesites.api.base is set, the replacement server stands in for the picture host.
            val url = (HostProviderImpl.apiBase() ?: "http://media.vendor.example") + "/CDN/Images/Icons/Mobile/Categories/${appName}/Icon_${category.categoryID ?: 0}.PNG"

            itemView.findViewById<TextView>(R.id.text_view_category_name).apply {
                text = category.categoryName
            }

            // Both callback methods are empty, so this code neither reports nor logs the result of
            // a load.
            Picasso.get()
                .load(url)
                .priority(Picasso.Priority.LOW)
                .into(itemView.findViewById<ImageView>(R.id.image_view_category_icon), object :
                    Callback {
                    override fun onSuccess() {
                    }

                    override fun onError(e: Exception?) {
                    }
                })


            itemView.setOnClickListener {
                // A missing base, category or section ID is sent as 0.
                itemClickListener.onCategorySelected(
                    category.baseCategoryID ?: 0,
                    category.categoryID ?: 0,
                    category.sectionGroupID ?: 0,
                    category.groupName
                )
            }

        }
    }


    /**
     * Category IDs 1168, 1171 and 1187 have bundled drawables. Every other ID, including the 0
     * used for a missing ID, falls back to missing_photo.
     */
    private fun bindAdditional(categoryId: Int) {
        // The request is cancelled first so that a Picasso load started when this recycled view
        // last showed a non-group-2 category cannot finish later and replace the drawable set
        // below.
        Picasso.get().cancelRequest(itemView.findViewById<ImageView>(R.id.image_view_category_icon))
        when (categoryId) {
            1168 -> {
                itemView.findViewById<ImageView>(R.id.image_view_category_icon)
                    .setImageResource(R.drawable.home_additional_category_1168)
            }
            1171 -> {
                itemView.findViewById<ImageView>(R.id.image_view_category_icon)
                    .setImageResource(R.drawable.home_additional_category_1171)
            }
            1187 -> {
                itemView.findViewById<ImageView>(R.id.image_view_category_icon)
                    .setImageResource(R.drawable.home_additional_category_1187)
            }
            else -> {
                itemView.findViewById<ImageView>(R.id.image_view_category_icon)
                    .setImageResource(R.drawable.missing_photo)
            }
        }
    }
}
