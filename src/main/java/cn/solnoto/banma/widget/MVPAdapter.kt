/*
 * Binds a list of team user stats to MVP rows in a RecyclerView, one item per entry. Each bind
 * loads the sized avatar, shows name and score, and picks a rank badge. Ranks 1 to 5 get a badge,
 * with a 43dp avatar for rank 1 and 35dp for ranks 2 to 5. Every other rank clears the badge. It
 * also puts back the avatar size that the view holder saved from the inflated layout, so a
 * recycled row never keeps a size set for another rank.
 */
package cn.solnoto.banma.widget

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.common.DensityUtil
import app.net.ServerConfig
import app.util.ImageLoader2
import cn.solnoto.banma.home.R
import cn.solnoto.banma.model.BMTeamUserStats

class MVPAdapter(
    private val dataList: List<BMTeamUserStats> = mutableListOf()
) : RecyclerView.Adapter<MVPAdapter.MVPViewHolder>() {

    @Suppress("UNUSED_PARAMETER")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MVPViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_mvp, parent, false)
        return MVPViewHolder(view)
    }

    override fun onBindViewHolder(holder: MVPViewHolder, position: Int) {
        val item = dataList[position] ?: return


        ImageLoader2.load(holder.itemView.context,
            ServerConfig.getSizedImageUrlMode1(item.avatar,4),holder.ivAvatar,100)
        // Only ranks 1 to 5 get a badge and an avatar resize. Other ranks clear the badge and get
        // the avatar size from the inflated layout back.
        val imageResId = getImageResourceByNumber(item.rank)

        // The size is set in pixels through DensityUtil, and the layout params are assigned back
        // so the view takes the new size.
        imageResId?.let {
            val layoutParams = holder.ivAvatar.layoutParams

                // 设置高度和宽度（单位：dp，需转换为 px）
            if (item.rank  == 1){
                val height =  DensityUtil.dpToPx(43f)
                layoutParams.height = height
                layoutParams.width =  height
            }else{
                val height =  DensityUtil.dpToPx(35f)
                layoutParams.height = height
                layoutParams.width =  height
            }




            holder.ivAvatar.layoutParams = layoutParams
            holder.ivRank.setImageResource(imageResId)
        } ?: run {
            // Recycled holders may still carry a 43dp or 35dp size from an earlier bind, so this
            // branch must restore the saved size for unranked rows.
            val layoutParams = holder.ivAvatar.layoutParams
            layoutParams.width = holder.avatarWidth
            layoutParams.height = holder.avatarHeight
            holder.ivAvatar.layoutParams = layoutParams
            holder.ivRank.setImageDrawable(null)
        }

        holder.tvName.text = item.nickName
        holder.tvScore.text = item.score

    }

    override fun getItemCount(): Int = dataList.size

    class MVPViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val ivRank: ImageView = itemView.findViewById<ImageView>(R.id.iv_rank)!!
        val ivAvatar: ImageView = itemView.findViewById<ImageView>(R.id.iv_avatar)!!
        /**
         * The sizes are read once, at construction, before any bind changes the params, so they
         * always hold the layout's own values.
         */
        val avatarWidth: Int = ivAvatar.layoutParams.width
        val avatarHeight: Int = ivAvatar.layoutParams.height
        val tvName: TextView = itemView.findViewById<TextView>(R.id.tv_name)!!
        val tvScore: TextView = itemView.findViewById<TextView>(R.id.tv_score)!!
    }
    /**
     * Maps rank 1 to 5 onto its badge drawable; 0, negative or larger ranks return null, which
     * selects the clearing branch.
     */
    fun getImageResourceByNumber(number: Int): Int? {
        val imageResId = when (number) {
            1 -> R.drawable.bm_team_rank_1
            2 -> R.drawable.bm_team_rank_2
            3 -> R.drawable.bm_team_rank_3
            4 -> R.drawable.bm_team_rank_4
            5 -> R.drawable.bm_team_rank_5
            else -> null
        }
        return imageResId
    }
}
