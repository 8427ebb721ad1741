/*
 * Binds CfgMakeUpdateProgramVO items to rows inflated from item_week_point_live. RecyclerView
 * creates a ViewHolder per row, and onBindViewHolder passes the item at each position to bind.
 * bind loads programPhonePath with Glide, fills the label and title, and shows the date of the
 * first time entry. A tap on any row starts ViewPointActivity through the adapter's context,
 * without passing the item.
 */
package com.obrotix.mobilecontrol.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

import com.obrotix.mobilecontrol.R
import com.obrotix.mobilecontrol.activity.ViewPointActivity
import com.obrotix.mobilecontrol.entity.CfgMakeUpdateProgramVO
import com.obrotix.mobilecontrol.utils.TimeUtil
import com.bumptech.glide.Glide

class IndexWeekPointAdapter(
    private val data: List<CfgMakeUpdateProgramVO>,
    private val mContext: Context
) : RecyclerView.Adapter<IndexWeekPointAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_week_point_live, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position lies in 0 until getItemCount(), so data is indexed directly.
        holder.bind(data[position])
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The views are looked up once per inflated row and reused when the row is bound to another
     * item.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val cl_index: ConstraintLayout = itemView.findViewById(R.id.cl_index)
        val img_weekpoint = itemView.findViewById<ImageView>(R.id.img_weekpoint)
        val tv_category = itemView.findViewById<TextView>(R.id.tv_category)
        val tv_name = itemView.findViewById<TextView>(R.id.tv_name)
        val tv_time = itemView.findViewById<TextView>(R.id.tv_time)

        fun bind(info: CfgMakeUpdateProgramVO) {
            // 加载图片
            Glide.with(img_weekpoint.context)
                .load(info.programPhonePath)
                .into(img_weekpoint)
            tv_category.text = info.programLabel
            tv_name.text = info.programTitle
            // Only the first time entry's liveStartTime is shown. A null or empty list, null entry
            // or null start time sets the text to null, which leaves the view empty.
            tv_time.text = info.cfgMakeUpdateTimeVoList?.firstOrNull()?.liveStartTime?.let {
                TimeUtil.extractDate(
                    it
                )
            }
            // The listener is replaced on each bind. The Intent carries no extras, so every row
            // opens the same screen. Starting it through mContext needs a context that can start
            // activities.
            cl_index.setOnClickListener {
                mContext.startActivity(Intent(mContext, ViewPointActivity::class.java))
            }
        }
    }
}
