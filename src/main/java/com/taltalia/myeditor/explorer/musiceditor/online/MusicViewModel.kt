/*
 * Loads the music categories for a type and publishes them as a CategoryState through
 * categoryLiveData. Each fetched category becomes a tab model with view type 0. Unless
 * isOnlyHasOnline is set, one extra entry with view type 1 and no data is inserted at index 3, or
 * appended when there are three or fewer tabs. Success posts state 0 from the IO thread, while any
 * exception sets state 1 on the main thread.
 */
package com.taltalia.myeditor.explorer.musiceditor.online

import kotlinx.coroutines.launch
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.lifecycle.MutableLiveData
import com.taltalia.myeditor.explorer.musiceditor.data.MusicCategoryLoader
import com.taltalia.myeditor.explorer.musiceditor.model.MusicCategoryModel
import com.taltalia.myeditor.template.data.api.model.TemplateAudioCategory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
class MusicViewModel : ViewModel() {

    //音乐目录数据
    val categoryLiveData = MutableLiveData<CategoryState>()

    private val categoryRepository: MusicCategoryLoader = MusicCategoryLoader()

    suspend fun fetchCategories(type: Int): List<TemplateAudioCategory> {
        return categoryRepository.loadMusicCategory(type)
    }

    //获取所有的音乐目录数据
    fun loadMusicCategories(type: Int, isOnlyHasOnline: Boolean) {

        viewModelScope.launch {
            // Created outside the try so that the catch can mark and publish this same object.
            val categoryState: MusicViewModel.CategoryState = CategoryState()
            try {
                withContext(Dispatchers.IO) {
                    val templateAudioCategories: List<TemplateAudioCategory> =
                        fetchCategories(type)
                    categoryState.state = 0
                    val tabs = ArrayList<MusicCategoryModel<TemplateAudioCategory>>()
                    for (category in templateAudioCategories) {
                        val model = MusicCategoryModel<TemplateAudioCategory>()
                        model.setData(category)
                        model.setItemViewType(0)
                        tabs.add(model)
                    }

                    //不是只有线上数据时，插入本地音乐的入口
                    if (!isOnlyHasOnline) {
                        val local = MusicCategoryModel<TemplateAudioCategory>()
                        local.setItemViewType(1)
                        if (tabs.size > 3) {
                            // With 5 categories the local entry lands at index 3, giving online,
                            // online, online, local, online, online. With exactly 3 it is
                            // appended, which is also index 3, and with 2 it ends up at index 2.
                            tabs.add(3, local)
                        } else {
                            tabs.add(local)
                        }
                    }
                    categoryState.data = tabs

                    // postValue is used because this block runs on the IO dispatcher.
                    categoryLiveData.postValue(categoryState)

                }


            } catch (e: Exception) {
                e.printStackTrace()
                categoryState.state = 1
                // Runs after withContext rethrows, back on viewModelScope's main dispatcher, so
                // setValue is allowed.
                categoryLiveData.setValue(categoryState)

            }
        }
    }


    class CategoryState {

        companion object {}

        /**
         * Set to 0 on success and to 1 when loading fails; it starts at 0.
         */
        var state = 0

        var data: MutableList<MusicCategoryModel<TemplateAudioCategory>> = ArrayList()


    }
}
