/*
 * Connects a list of music items to the shared MusicPlayerWorker singleton, so that at most one
 * selected row plays at a time. Clicks on a row's play button either toggle the current track or
 * stop the previous row, reset its state, and start the new URL. The fragment installs itself as
 * the worker's PlayerCallback in onCreate and turns those events into overridable hooks. It
 * removes the callback in onDestroy only if it is still its own. Lifecycle overrides pause the
 * shared player when the fragment pauses or is hidden.
 */
package com.taltalia.myeditor.explorer.musiceditor

import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import android.content.ClipData
import android.content.ClipboardManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.taltalia.myeditor.R
import com.taltalia.myeditor.common.ToastUtils
import com.taltalia.myeditor.explorer.musiceditor.model.MusicItemModel
import com.taltalia.myeditor.explorer.musiceditor.support.musicplayer.MusicPlayerWorker
import com.taltalia.myeditor.explorer.musiceditor.support.musicplayer.PlayerCallback
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo
import com.taltalia.myeditor.util2.ClickUtils
import com.taltalia.myeditor.util2.NetworkUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 带播放器功能的基础音乐Fragment抽象类
 */
abstract class MusicBaseWithPlayerFragment : AbstractMusicListFragment() {
    /**
     * The only shown use is in clearViewCache, which empties the map when it is non-null.
     */
    private var itemStates: HashMap<*, *>? = null
    /**
     * Bound to the main looper so onPlayStarted can be posted to the UI thread from the player
     * callback's onStop.
     */
    private val handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Captured in onCreate so onDestroy detaches the callback from this exact worker instance, not
     * whatever getInstance returns later.
     */
    private var player: MusicPlayerWorker? = null
    private var playerCallback: PlayerCallback? = null
    /**
     * 播放状态改变回调
     * 
     * @param playState 播放状态
     */
    open fun onPlayStateChanged(playState: Int) {
    }

    /**
     * 刷新播放状态
     * 
     * @param adapter 适配器
     * @param playState 播放状态
     */
    fun refreshPlayState(
        adapter: BaseItemAdapter<out BaseItemAdapter.BaseItemViewHolder>,
        playState: Int
    ) {
        // Does nothing when no row is selected (-1) or the activity is missing or destroyed.
        if (activity != null && adapter.getSelectedPosition() != -1) {
            if (!activity!!.isDestroyed) {
                val `object` = adapter.getItem(adapter.getSelectedPosition())
                if (`object` is MusicItemModel<*>) {
                    val item = `object` as MusicItemModel<TemplateAudioInfo?>
                    if (item != null) {
                        // pos is refreshed from the selection so updatePlayIcon can locate the row
                        // to redraw.
                        item.pos = adapter.getSelectedPosition()
                        item.playState = playState
                        adapter.updatePlayIcon(item)
                    }
                }
            }
        }
    }

    /**
     * 播放按钮点击处理
     * 
     * @param adapter 适配器
     * @param itemData 音乐项模型
     * @param position 位置
     */
    fun onPlayClicked(
        adapter: BaseItemAdapter<out BaseItemAdapter.BaseItemViewHolder>,
        itemData: MusicItemModel<TemplateAudioInfo>,
        position: Int
    ) {
        // A click that ClickUtils reports as fast for the 300 window is dropped before any state
        // changes.
        if (ClickUtils.isFastClick(300)) {
            // 防止快速点击
            return
        }
        if (adapter.getSelectedPosition() == position) {
            // 如果点击的是当前已选中的项，则切换播放/暂停状态
            if (isPlaying()) {
                // playState is chosen from the player's state before toggling. For example, while
                // playing it becomes 1 and togglePlayback then pauses; while paused it becomes 2
                // and playback resumes.
                itemData.playState = 1
            } else {
                itemData.playState = 2
            }
            itemData.pos = position
            itemData.itemState = 1
            togglePlayback()
            adapter.updatePlayIcon(itemData)
        } else {
            // 如果点击的是新的项，则停止当前播放并播放新的项
            val selectedPosition = adapter.getSelectedPosition()
            // When switching rows, the old track is stopped and its row is reset to states 0/0
            // before the new one starts. This leaves only one row showing a playing icon.
            if (selectedPosition != -1) {
                // 停止当前正在播放的项
                resetPlayer()
                val selectedItem =
                    adapter.getItem(selectedPosition)
                if (selectedItem is MusicItemModel<*>) {
                    val previousItem = selectedItem as MusicItemModel<TemplateAudioInfo?>
                    if (previousItem != null) {
                        previousItem.itemState = 0
                        previousItem.playState = 0
                        adapter.setData(selectedPosition, previousItem)
                        adapter.updatePlayIcon(previousItem)
                    }
                }
            }

            // 开始播放新的项
            if (!TextUtils.isEmpty(itemData.itemData.audioUrl)) {
                itemData.pos = position
                itemData.itemState = 1
                itemData.playState = 2
                adapter.setData(position, itemData)

                playAudio(itemData.itemData.audioUrl)
                adapter.updatePlayIcon(itemData)
                // The selection is updated last, so the next click on this row takes the toggle
                // branch.
                adapter.setSelectedPosition(position)
            }
        }
    }

    override fun clearViewCache() {
        if (itemStates != null) {
            itemStates!!.clear()
        }
    }

    /**
     * 下载按钮点击处理
     * 
     * @param adapter 适配器
     * @param downloadedItem 音乐项数据
     * @param position 位置
     */
    fun onDownloadClicked(
        adapter: BaseItemAdapter<out BaseItemAdapter.BaseItemViewHolder>,
        downloadedItem: MusicItemModel<TemplateAudioInfo>,
        position: Int
    ) {
        // downloadState 2 shows the use button. Otherwise the item is written back to the adapter,
        // and a missing network only adds a toast without blocking that write.
        if (downloadedItem.downloadState == 2) {
            // 已下载完成，显示使用按钮
            adapter.showUseButton(downloadedItem)
        } else if (context != null) {
            if (!NetworkUtils.isNetworkConnected(context)) {
                // 网络不可用提示
                ToastUtils.shortShow(
                    context,
                    resources.getString(R.string.explorer_no_network_title)
                )
            }
            adapter.setData(position, downloadedItem)
        }
    }

    /**
     * 播放音频
     * 
     * @param audioUrl 音频URL
     */
    private fun playAudio(audioUrl: String) {
        MusicPlayerWorker.getInstance().play(audioUrl)
    }

    /**
     * 切换播放状态
     */
    private fun togglePlayback() {
        // Uses the worker's current state rather than the item's playState, so an item with a
        // stale state still toggles correctly.
        if (MusicPlayerWorker.getInstance().isPlaying()) {
            MusicPlayerWorker.getInstance().pause2()
        } else {
            MusicPlayerWorker.getInstance().resume()
        }
    }

    protected fun pausePlayback() {
        MusicPlayerWorker.getInstance().resume()
    }

    fun stopPlayback() {
        MusicPlayerWorker.getInstance().pause2()
    }

    /**
     * 重置播放器
     */
    private fun resetPlayer() {
        // Used when leaving a selected row; it stops the track instead of only pausing it.
        MusicPlayerWorker.getInstance().stop2()
    }

    fun seekTo(position: Int) {
        MusicPlayerWorker.getInstance().seekTo2(position)
    }

    /**
     * 播放完成回调
     */
    open fun onPlayComplete() {
    }

    /**
     * 播放开始回调
     */
    open fun onPlayStarted() {
    }

    /**
     * 是否正在播放
     * 
     * @return 是否正在播放
     */
    fun isPlaying(): Boolean {
        return MusicPlayerWorker.getInstance().isPlaying()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // 注册生命周期感知的音乐播放管理器
        if (activity != null && activity!!.getLifecycle() != null) {
            activity!!.getLifecycle()
                .addObserver(MusicPlayerWorker.getInstance())
        }
        // This replaces any callback set earlier on the singleton, so the most recently created
        // fragment receives the events. That is why onDestroy checks identity before clearing.
        MusicPlayerWorker.getInstance().setPlayerCallback(object : PlayerCallback {
            override fun onProgress(progress: Int) {
                // The progress value is passed straight through as the argument of
                // onPlayStateChanged.
                onPlayStateChanged(progress)
            }

            override fun onPlayComplete() {
                this@MusicBaseWithPlayerFragment.lifecycleScope
                    .launch {
                        // If the player is still playing it is paused, then rewound to 0 off the
                        // main thread. The subclass hook runs afterwards on Main.
                        withContext(Dispatchers.IO) {
                            if (this@MusicBaseWithPlayerFragment.isPlaying()) {
                                stopPlayback()
                            }
                            seekTo(0)
                            withContext(Dispatchers.Main) {
                                this@MusicBaseWithPlayerFragment.onPlayComplete()
                            }
                        }
                    }
            }

            override fun onStop() {
                handler.post(Runnable { this@MusicBaseWithPlayerFragment.onPlayStarted() })
            }
        })
        player = MusicPlayerWorker.getInstance()
        // The listener is read back after being set, so onDestroy can compare it by reference.
        playerCallback = player?.listener
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleared on the worker it was set on (getInstance would build a new one once the
        // activity's destroy has released it), and only while it is still this page's callback.
        if (player?.listener === playerCallback) player?.setPlayerCallback(null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cached item state is dropped with the view, while the player callback stays until
        // onDestroy.
        clearViewCache()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding the fragment pauses the shared player through pause2, just as onPause does.
        // Showing it again does not resume playback.
        if (hidden) {
            stopPlayback()
        }
    }

    override fun onPause() {
        super.onPause()
        MusicPlayerWorker.getInstance().pause2()
    }

    /**
     * 复制文本到剪贴板
     * 
     * @param title 要复制的文本
     */
    fun copyToClipboard(title: String?) {
        // A null or empty title copies nothing and shows no toast.
        if (!TextUtils.isEmpty(title)) {
            val clipboard = ContextCompat.getSystemService(
                requireContext(),
                ClipboardManager::class.java
            )
            // The text is stored as plain text under the fixed label "Label".
            val clip = ClipData.newPlainText("Label", title)
            clipboard?.setPrimaryClip(clip)

            ToastUtils.shortShow(
                requireContext().applicationContext,
                resources.getString(R.string.explorer_music_copy_message_success_text)
            )
        }
    }
}
