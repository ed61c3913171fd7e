/*
 * Loads effect-music pages for a category from EffectMusicLoader and publishes them through the
 * base class's LiveData. getMusicData fetches 20 items per page on the IO dispatcher, marks
 * download state and posts state 0, or state 1 with an empty list on error. getCacheData and
 * getCacheOrRequestData first read the loader's cached list for the category. If that list is
 * empty, they call getMusicData with type 1; otherwise they post the cached list with state 0 or 2
 * respectively. The loader is cleared on clear and when the ViewModel is cleared.
 */
package com.taltalia.myeditor.explorer.musiceditor.online

import androidx.lifecycle.viewModelScope
import com.taltalia.myeditor.explorer.musiceditor.data.EffectMusicLoader as MusicDataLoader
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 特效音乐数据加载
 */
class MusicEffectViewModel : MusicBaseDelegateViewModel() {
    private val repository2 = MusicDataLoader() // 创建数据仓库

    /**
     * 获取音频数据
     */
    fun getMusicData(categoryId: String, page: Int, type: Int) {
        viewModelScope.launch {
            try {
                withContext(Dispatchers.IO) {
                    val audioList: List<TemplateAudioInfo> = fetchTemplateAudio(categoryId, page, 20)
                    val refreshedList = checkDataDownloadState(
                        audioList, type)
                    // postValue is needed here because this line runs on an IO thread.
                    mutableMusicData.postValue(MusicDataResp(0, refreshedList))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                // This runs outside withContext, back on the coroutine's main dispatcher, so
                // setValue can be called directly; errors from both fetching and state checks end
                // up here.
                mutableMusicData.setValue(MusicDataResp(1, emptyList()))
            }
        }
    }

    /**
     * 从本地加载数据
     */
    fun getCacheData(categoryId: String, page: Int){
        val ct= getCachedAudioList(categoryId)
        if (ct.isEmpty()){
            getMusicData(categoryId,page,1)
        }else{
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    ct.let {
                        checkDataDownloadState(it,1)
                    }.let {
                        mutableMusicData.postValue(MusicDataResp(0, it))
                    }
                }
            }
        }
    }

    /**
     * 有缓存时以状态2返回缓存数据，否则请求数据
     */
    fun getCacheOrRequestData(categoryId: String, page: Int){
        val ct= getCachedAudioList(categoryId)
        if (ct.isEmpty()){
            getMusicData(categoryId,page,1)
        }else{
            viewModelScope.launch {
                withContext(Dispatchers.IO) {
                    ct.let {
                        checkDataDownloadState(it,1)
                    }.let {
                        // State 2 marks the list as coming from the cache, so observers can tell
                        // it apart from the state 0 that getCacheData posts for the same data.
                        mutableMusicData.postValue(MusicDataResp(2, it))
                    }
                }
            }
        }
    }

    /**
     * 清除缓存
     */
    open fun clear(){
        repository2.clear()
    }

    /**
     * 1.从仓库中获取数据
     * Suspend: 标记为挂起函数，在协程中异步执行
     * Return: List<TemplateAudioInfo> 返回音频信息列表
     */
    open suspend fun fetchTemplateAudio(categoryId: String, page: Int, pageSize: Int): List<TemplateAudioInfo> {
        return repository2.loadMusicData(categoryId, page, pageSize)
    }

    override fun onCleared() {
        clear()
    }

    /**
     * 从缓存中查询缓存数据
     */
    open fun getCachedAudioList(categoryId: String): List<TemplateAudioInfo>{
        return repository2.getCategoryData(categoryId)
    }

    /**
     * 判断是否第一次加载
     */
    open fun hasCachedCategory(categoryId: String): Boolean {
        return  repository2.isCategoryFirstRequest(categoryId)
    }

    open fun isCategoryCached(category: String): Boolean {
       return repository2.hasCategoryMore(category)
    }
}
