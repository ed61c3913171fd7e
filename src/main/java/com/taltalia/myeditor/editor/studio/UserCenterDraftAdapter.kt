/*
 * Shows the user's drafts in a RecyclerView list, with one shared ad view placed among the items.
 * setDataList fills dataList, and getItemCount, getItemViewType and onBindViewHolder map each
 * adapter position to either the ad slot or a data index, using toDataIndex and
 * toAdjustedPosition. In edit mode there is no ad slot and clicks toggle entries in selectedList;
 * otherwise clicks go to the DraftItemListener. The ad view lives in the companion object, is
 * moved between containers whenever it is bound, and is detached from its parent on ON_DESTROY.
 */
package com.taltalia.myeditor.editor.studio

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.recyclerview.widget.RecyclerView
import android.app.Activity
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity
import com.taltalia.myeditor.R
import com.taltalia.myeditor.common.mmkv.XYMMKVUtil
import com.taltalia.myeditor.editor.studio.demo.ProjectUtil
import com.taltalia.myeditor.router.BizServiceManager
import com.taltalia.myeditor.router.usercenter.DemoDraftUseCase
import com.taltalia.myeditor.ui.view.ProgressWheel
import com.taltalia.myeditor.util2.ClickUtils
import com.taltalia.myeditor.xyui.RoundCornerImageView
import java.io.File

/**
 * onDestroy only runs if this adapter is registered as an observer on a Lifecycle.
 */
class UserCenterDraftAdapter(private val activity: Activity) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), LifecycleObserver {

    /**
     * Data indexes here differ from adapter positions once the ad slot is shown; convert with
     * toDataIndex or toAdjustedPosition.
     */
    private val dataList = mutableListOf<ProjectEntity>()
    /**
     * Holds the same entity references as dataList, so contains and remove rely on ProjectEntity
     * equality.
     */
    private val selectedList = mutableListOf<ProjectEntity>()
    /**
     * Setting this does not notify the adapter, so the caller must refresh the list after changing
     * it.
     */
    private var editMode = false
    private var listener: DraftItemListener? = null
    /**
     * Stays -1 until isAdPosition finds the ad; it is then updated as a side effect of that check.
     */
    private var adPosition = -1

    fun setDataList(list: List<ProjectEntity>?) {
        // A null list is ignored and the current data is kept.
        list?.let {
            dataList.clear()
            dataList.addAll(it)
            // May append a demo entity, which counts as a normal data item from then on.
            addAdItemIfNeeded()
            notifyDataSetChanged()
        }
    }

    fun getDataList(): MutableList<ProjectEntity> = dataList
    fun getSelectedList(): MutableList<ProjectEntity> = selectedList

    fun setItemListener(listener: DraftItemListener?) {
        this.listener = listener
    }

    fun setEditMode(editMode: Boolean) {
        this.editMode = editMode
    }

    fun isEditMode(): Boolean = editMode

    override fun getItemCount(): Int {
        // With no data nothing is shown, so no ad slot appears either.
        if (dataList.isEmpty()) {
            return 0
        }
        val count = dataList.size
        val showAd = if (hasAdItem()) 1 else 0
        return count + showAd
    }

    override fun getItemViewType(position: Int): Int {
        // The layout resource id doubles as the view type, and onCreateViewHolder inflates it
        // directly.
        if (editMode || itemCount == 0) {
            return R.layout.editor_user_center_draft_item
        }
        if (isAdPosition(position)) {
            return POS_AD
        }
        return R.layout.editor_user_center_draft_item
    }

    // The ad takes slot 3, or the last slot when there are only one or two drafts.
    private fun isAdPosition(position: Int): Boolean {
        // Edit mode hides the ad, matching hasAdItem, so every position is a draft.
        if (editMode) {
            return false
        }
        var isAd = false
        // With 5 drafts the item count is 6: positions 0 to 2 are drafts, 3 is the ad, and 4 and 5
        // are drafts. With 2 drafts the count is 3 and the ad is position 2.
        if (dataList.size >= 3 && position == 3 && adView != null) {
            isAd = true
        } else if (dataList.size in (1..2)) {
            if (adView != null && position == itemCount - 1) {
                isAd = true
            }
        }
        if (isAd) {
            adPosition = position
        }
        return isAd
    }

    private fun toDataIndex(position: Int): Int {
        // Only positions after slot 3 shift back by one. For example, position 4 maps to index 3.
        // For one or two drafts the ad is last, so no data position shifts.
        return if (adView != null && position > 3 && !editMode) position - 1 else position
    }

    private fun toAdjustedPosition(index: Int): Int {
        // The inverse of toDataIndex: index 3 becomes position 4 when the ad occupies slot 3.
        return if (adView != null && index >= 3 && !editMode) index + 1 else index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == POS_AD) {
            // createAdView relies on adView being non-null, which holds because POS_AD is only
            // returned when isAdPosition found an ad view.
            val viewAd = createAdView(parent)
            AdViewHolder(viewAd)
        } else {
            val view = LayoutInflater.from(activity).inflate(viewType, parent, false)
            DraftViewHolder(view)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var type = this.getItemViewType(position).toString()
        var width = holder.itemView.getMeasuredWidth()
        var height = holder.itemView.getMeasuredHeight()
        Log.d("DraftAdapter", type + ":" + width + "\t," + "\t" + height)
        // This call also records adPosition for setAdView.
        if (isAdPosition(position)) {
            val holder = holder as? AdViewHolder
            holder?.setAdContent(adView);
            return;
        }
        val adjustedPosition = toDataIndex(position)
        val item = dataList[adjustedPosition]
        val draftHolder = holder as? DraftViewHolder ?: return

        // Demo entries, and drafts while the MMKV cover flag is unset, show the bundled preview
        // image instead of their own cover.
        if (ProjectUtil.isDemoEntity(item)
            || (ProjectUtil.isDraftEntity(item)
                    && !XYMMKVUtil.getBoolean("MMKV_KEY_DEMO_PROJECT_CHOOSE_COVER_FROM_USER", false))
        ) {
            draftHolder.coverImage?.let {
                Glide.with(it)
                    .load(R.drawable.editor_demo_project_preview)
                    .into(it)
            }

        } else {
            // Falls back to the thumbnail when there is no cover path.
            val path = if (item.coverPath.isNullOrEmpty()) item.thumbnail else item.coverPath
            // The signature is the thumbnail path plus its modification time, so Glide reloads the
            // image after the thumbnail file changes instead of serving its cached copy.
            val request = Glide.with(activity)
                .load(path)
                .apply(
                    com.bumptech.glide.request.RequestOptions.signatureOf(
                        com.bumptech.glide.signature.ObjectKey(getDraftKey(item.thumbnail))
                    )
                )
            request.into(draftHolder.coverImage!!)
        }

        val durationText = ClickUtils.formatDuration(item.duration)
        draftHolder.timeText?.text = durationText
        draftHolder.clipsText?.text = item.getClipCount().toString()
        // The item view tag holds the adapter position, which the long-click listener reads.
        draftHolder.itemView.tag = position
        draftHolder.moreButton?.tag = position
        draftHolder.nameText?.text = item.name
        draftHolder.selectCheck?.isSelected = selectedList.contains(item)

        // The listeners capture this item and position, so items that moved must be rebound;
        // removeItem does this.
        bindClickListeners(draftHolder, item, position)

        if (ProjectUtil.isDemoEntity(item)) {
            if (!editMode) {
                draftHolder.selectCheck?.visibility = View.GONE
                val useCase = BizServiceManager.getService(DemoDraftUseCase::class.java)
                val demoInfo = useCase.getDemoPrjInfo()
                // State 0 shows the download button, 1 shows the progress wheel, and 2 hides both
                // along with the more button. Other values leave these views as they were.
                when (demoInfo.downloadState.value) {
                    0 -> {
                        draftHolder.moreButton?.visibility = View.GONE
                        draftHolder.downloadProgress?.visibility = View.GONE
                        draftHolder.downloadButton?.visibility = View.VISIBLE
                    }

                    1 -> {
                        draftHolder.moreButton?.visibility = View.GONE
                        draftHolder.downloadProgress?.visibility = View.VISIBLE
                        draftHolder.downloadButton?.visibility = View.GONE
                    }

                    2 -> {
                        draftHolder.moreButton?.visibility = View.GONE
                        draftHolder.downloadProgress?.visibility = View.GONE
                        draftHolder.downloadButton?.visibility = View.GONE
                    }
                }

                draftHolder.downloadProgress?.let {
                    it.setProgress((demoInfo.progress.value ?: 0).toInt())
                }
            } else {
                draftHolder.selectCheck?.visibility = View.VISIBLE
                draftHolder.moreButton?.visibility = View.GONE
                draftHolder.downloadProgress?.visibility = View.GONE
                draftHolder.downloadButton?.visibility = View.GONE
            }
        } else {
            draftHolder.downloadProgress?.visibility = View.GONE
            draftHolder.downloadButton?.visibility = View.GONE
            if (!editMode) {
                draftHolder.selectCheck?.visibility = View.GONE
                draftHolder.moreButton?.visibility = View.VISIBLE
            } else {
                draftHolder.selectCheck?.visibility = View.VISIBLE
                draftHolder.moreButton?.visibility = View.GONE
            }
        }
    }

    private fun bindClickListeners(holder: DraftViewHolder, item: ProjectEntity, position: Int) {
        holder.itemView.setOnClickListener {
            // Ignores rapid repeat taps.
            if (ClickUtils.isFastDoubleClick()) return@setOnClickListener

            if (dataList.isEmpty()) return@setOnClickListener
            if (editMode) {
                // Toggles membership: an item not yet selected is added, and a selected one is
                // removed.
                val isSelected = !selectedList.contains(item)
                if (isSelected) {
                    selectedList.add(item)
                } else {
                    selectedList.remove(item)
                }
                holder.selectCheck?.isSelected = isSelected
                listener?.onItemSelected(item, isSelected)
                notifyItemChanged(position)
                // Select-all is reported by comparing sizes, so it is true once every entry in
                // dataList, demo included, has been selected.
                if (selectedList.size == dataList.size){
                    listener?.onSelectAllChanged(true)

                }else{
                    listener?.onSelectAllChanged(false)
                }
            } else {
                // Outside edit mode, a demo entry is copied rather than opened.
                if (ProjectUtil.isDemoEntity(item)) {
                    listener?.onItemCopy(item)
                } else {
                    listener?.onItemOpen(item)
                }
            }
        }

        holder.itemView.setOnLongClickListener {
            val tag = it.tag as Int
            // Consumes the long press only when a listener exists to handle the rename.
            if (tag >= 0 && listener != null) {
                listener!!.onItemRename(item)
                true
            } else {
                false
            }
        }

        holder.moreButton?.setOnClickListener {
            listener?.onItemClick(it, item)
        }
    }

    fun refreshItem(item: ProjectEntity) {
        // Converts the data index into an adapter position so the ad offset is respected.
        notifyItemChanged(toAdjustedPosition(dataList.indexOf(item)))
    }

    /**
     * Returns the first data index whose _id matches, or -1 if none does.
     */
    fun indexOfId(id: Long): Int = dataList.map { it._id }.indexOf(id)

    /**
     * The position parameter is a data index. When isRemove is false the list is left unchanged
     * and only the notifications are sent.
     */
    fun removeItem(isRemove: Boolean, position: Int) {
        // Computed before removal, while the ad offset still reflects the old list.
        val adapterPosition = toAdjustedPosition(position)
        if (isRemove) {
            dataList.removeAt(position)
        }
        notifyItemRemoved(adapterPosition)
        // Rebinds every row from the removed slot onward so their position tags and captured
        // positions update. This is skipped when the last row was removed.
        if (adapterPosition != itemCount - 1) {
            notifyItemRangeChanged(adapterPosition, itemCount)
        }
    }

    private fun hasAdItem(): Boolean {
        return adView != null && !editMode
    }

    private fun addAdItemIfNeeded() {
        // Appends a demo entity when ProjectUtil.shouldAddDemo decides the list needs one.
        if (ProjectUtil.shouldAddDemo(dataList)) {
            dataList.add(ProjectUtil.createDemoEntity())
        }
    }

    // 广告容器ViewHolder
    private class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Stays null if the inflated root is not a FrameLayout, in which case setAdContent does
         * nothing.
         */
        private val adContainer: FrameLayout?

        init {
            adContainer = itemView as? FrameLayout
        }

        fun setAdContent(adView: View?) {
            if (adContainer != null && adView != null) {
                // The container should hold only the ad, so earlier content is cleared first.
                if (adContainer.childCount != 0) {
                    adContainer.removeAllViews();
                }
                // A View can have only one parent, so the shared ad is detached from its previous
                // container before being added here. A parent that is not a ViewGroup aborts the
                // move.
                val parent = adView.parent
                if (parent != null) {
                    if (parent !is ViewGroup) {
                        return;
                    }
                    parent.removeView(adView);
                }
                adContainer.addView(adView)
            }
        }
    }

    // 设置广告View
    fun setAdView(adView: View?) {
        // The ad view is static, so setting it here changes it for every adapter instance.
        val hadAd = UserCenterDraftAdapter.adView != null
        UserCenterDraftAdapter.adView = adView
        // 只需要刷新广告位置
        if (hadAd && adView != null && adPosition >= 0 && isAdPosition(adPosition)) {
            // Replacing an existing ad keeps the item count the same, so rebinding the recorded
            // slot is enough. Otherwise the count or the positions change, and the whole list is
            // refreshed.
            notifyItemChanged(adPosition)
        } else {
            notifyDataSetChanged()
        }
    }

    fun clearSelection() {
        selectedList.clear()
        notifyDataSetChanged()
    }

    fun selectAll() {
        // Cleared first so that entries already selected are not added twice.
        selectedList.clear()
         selectedList.addAll(dataList)
        notifyDataSetChanged()
    }

    fun removeSelected() {
        if (selectedList.isEmpty()) {
            return
        }else {
            // Removes every data entry equal to a selected one.
            dataList.removeAll(selectedList)
            notifyDataSetChanged()
        }
    }

    fun refreshAdItem() {
        // Does nothing unless the list is in the state where shouldAddDemo would add a demo.
        if (!ProjectUtil.shouldAddDemo(dataList)) {
            return
        }
        notifyItemChanged(getLastIndex())
    }

    private fun getLastIndex(): Int {
        // count is the number of data items, without the ad slot.
        val count = if (hasAdItem()) itemCount - 1 else itemCount
        // With more than 3 drafts the ad sits at slot 3, so the last position holds data. For
        // example, 5 drafts plus the ad give a count of 6 and a result of 5.
        return  if (count > 3) {
            itemCount - 1
        } else {
            // With at most 3 drafts the ad may be last and is then skipped. For example, 2 drafts
            // plus the ad give a count of 3 and a result of 1; 3 drafts plus the ad give position
            // 2, since the ad is at slot 3.
            itemCount - 1 - if (hasAdItem()) 1 else 0
        }
    }

    private fun createAdView(parent: ViewGroup): View {
        val inflater = LayoutInflater.from(activity)
        val adContainer = inflater.inflate(
            R.layout.editor_view_draft_list_ad,
            parent,
            false
        )
        val adContentView = adView
        if (adContainer is FrameLayout) {
            // The shared ad is moved out of whatever container last held it. If that parent is not
            // a ViewGroup, the ad is not added.
            val adParent = adContentView!!.parent
            if (adParent != null) {
                if (adParent is ViewGroup) {
                    adParent.removeView(adContentView)
                    adContainer.addView(adContentView)
                }
            } else {
                adContainer.addView(adContentView)
            }
        }
        return adContainer
    }


    /**
     * Detaches the shared ad from its current parent when the observed lifecycle is destroyed, so
     * it is free for the next container. Any exception from removeView is only printed.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        adView?.let { adView ->
            val parent = adView.parent
            if (parent != null) {
                try {
                    (parent as? ViewGroup)?.removeView(adView)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Every lookup is nullable, so binding skips any view that the inflated layout lacks.
     */
    class DraftViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val coverImage: RoundCornerImageView? = itemView.findViewById(R.id.ivImage)
        val nameText: TextView? = itemView.findViewById(R.id.tvName)
        val moreButton: ImageView? = itemView.findViewById(R.id.ivMore)
        val timeText: TextView? = itemView.findViewById(R.id.tvTime)
        val selectCheck: View? = itemView.findViewById(R.id.cbSelect)
        val clipsText: TextView? = itemView.findViewById(R.id.tvClips)
        val downloadButton: ImageView? = itemView.findViewById(R.id.ivDownload)
        val downloadProgress: ProgressWheel? = itemView.findViewById(R.id.download_progress)
    }

    companion object {
        /**
         * The value is kept apart from the layout resource ids used as the other view types.
         */
        private const val POS_AD = 100

        // Shared by all adapter instances
        private var adView: View? = null

        /**
         * Builds a cache key from the path, appending the file's last-modified time when the file
         * exists. If the file is missing, the bare path is returned, so the key changes once the
         * file appears or is rewritten.
         */
        fun getDraftKey(path: String): String {
            val file = File(path)
            var modifyKey = path;
            if (file.exists()) {
                Log.d("DraftAdapter", "[getDraftKey] " + path + file.lastModified())
                modifyKey += file.lastModified()
            }
            return modifyKey
        }
    }
}
