/*
 * Binds a list of CategoryContentItem to rows inflated from item_index_intelligence. RecyclerView
 * calls onCreateViewHolder to build a row, then onBindViewHolder passes the item at that position
 * to ViewHolder.bind. bind loads a poster image with Glide, fills the category and name text, and
 * sends a tap on the row to objectListener.onHandle with the bound item.
 */
package com.obrotix.mobilecontrol.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.obrotix.mobilecontrol.R
import com.obrotix.mobilecontrol.entity.CategoryContentItem
import com.obrotix.mobilecontrol.entity.MyObjectListener
import com.bumptech.glide.Glide

class IndexIntelligenceAdapter(
    private val data: List<CategoryContentItem>,
    private val mContext: Context,
    private val objectListener: MyObjectListener
) : RecyclerView.Adapter<IndexIntelligenceAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_index_intelligence, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position comes from RecyclerView and lies in 0 until getItemCount(), so it indexes data
        // directly.
        holder.bind(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The views are looked up once when a row is inflated and are reused each time the row is
     * recycled for another item.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cl_index: ConstraintLayout = itemView.findViewById(R.id.cl_index)
        val img_weekpoint = itemView.findViewById<ImageView>(R.id.img_weekpoint)
        val tv_category = itemView.findViewById<TextView>(R.id.tv_category)
        val tv_name = itemView.findViewById<TextView>(R.id.tv_name)
        val tv_time = itemView.findViewById<TextView>(R.id.tv_time)

        fun bind(info: CategoryContentItem) {
            // 加载图片
            val entry = info.contentPoster.entries.iterator()
            // The poster URL is the value of the first entry the contentPoster iterator yields. An
            // empty map gives an empty URL, which Glide receives as is.
            val url = if (entry.hasNext()) entry.next().value else ""


            Glide.with(img_weekpoint.context)
                .load(url)
                .into(img_weekpoint)
            tv_category.text = info.contentDescription
            tv_name.text = info.contentName
            // The listener is set again on every bind, replacing the previous one, so a recycled
            // row reports the item it currently shows.
            cl_index.setOnClickListener {
                objectListener.onHandle(info)
            }
        }
    }
}
