/*
 * Shows a two-column grid of music categories loaded through MusicViewModel and swaps child
 * screens into fl_music_sub_container of the parent fragment manager when the user taps. The child
 * screens are a category list, the gallery, search, or downloaded music. newInstance stores its
 * arguments, onCreate reads them into from and hideExtract, and those values are then passed to
 * category loading and to each child screen. init registers LiveData observers whose callbacks
 * write to views assigned in onViewReady, then starts both loads. onBackPressed hands the back
 * event to whichever child screen is visible.
 */
package com.taltalia.myeditor.explorer.musiceditor.online

import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.FragmentTransaction
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.taltalia.myeditor.R
import com.taltalia.myeditor.VivaBaseApplication
import com.taltalia.myeditor.explorer.musiceditor.AbstractMusicListFragment
import com.taltalia.myeditor.explorer.musiceditor.downloadpage.DownloadedMusicFragment
import com.taltalia.myeditor.explorer.musiceditor.downloadpage.MusicDownloadViewModelDelegate
import com.taltalia.myeditor.explorer.musiceditor.model.MusicCategoryModel
import com.taltalia.myeditor.explorer.musiceditor.gallery.MusicGalleryFragment
import com.taltalia.myeditor.explorer.musiceditor.search.MusicSearchFragment
import com.taltalia.myeditor.explorer.musiceditor.support.MusicEventLog
import com.taltalia.myeditor.template.data.api.model.TemplateAudioCategory

class OnlineMusicParentFragment : AbstractMusicListFragment() {


    private lateinit var coordinatorContainer: CoordinatorLayout

    /**
     * These references are kept only so onBackPressed can find the visible child screen; each is
     * replaced by a fresh instance on every tap.
     */
    private var onlineFragment: OnlineMusicFragment? = null
    private var downloadFragment: DownloadedMusicFragment? = null
    private var searchFragment: MusicSearchFragment? = null
    private var listener : OnCloseListener? = null

    /**
     * Created once with this fragment and reused for every gallery tap, unlike the other child
     * screens.
     */
    private val galleryFragment = MusicGalleryFragment()

    private lateinit var musicCategoryList: RecyclerView
    private lateinit var downloadMusicTv: TextView
    private lateinit var searchTv: ImageView
    private var hideExtract = false

    private val categoryAdapter = MusicCategoryAdapter(emptyList<Any>())
    private val viewModel: MusicViewModel by viewModels()
    /**
     * Scoped to the activity, so other fragments of the same activity share this instance and see
     * the effect of clear().
     */
    private val viewModel2: MusicOnlineViewModel by activityViewModels()

    /**
     * Origin tag forwarded to every child screen; it stays empty when no argument was supplied.
     */
    private var from: String = ""

    private fun observeViewModels() {
        // A nonzero state shows status 3, a successful but empty list shows status 2, and
        // otherwise the status view is hidden. For example, state 0 with six categories hides the
        // status view and fills the grid with six cells.
        viewModel.categoryLiveData.observe(viewLifecycleOwner, Observer { result ->
            if (result.state != 0) {
                setStatusView(View.VISIBLE, 3)
                musicCategoryList.visibility = View.INVISIBLE

                return@Observer
            }
            if (result.data.isEmpty()) {
                setStatusView(View.VISIBLE, 2)
                musicCategoryList.visibility = View.INVISIBLE
                return@Observer
             }
            setStatusView(View.GONE, 0)
            musicCategoryList.visibility = View.VISIBLE

            categoryAdapter.setNewData(result.data)
        })
        // The downloaded-music entry is visible only while haveMusicData is true.
        MusicDownloadViewModelDelegate.musicDownloadedLiveData.observe(viewLifecycleOwner, Observer { data ->

            downloadMusicTv.visibility = if (data.haveMusicData) View.VISIBLE else View.GONE
        })

        // Any deletion event clears the activity-scoped model, whatever the payload.
        MusicDownloadViewModelDelegate.deletedLiveData.observe(viewLifecycleOwner, Observer { _ ->
          viewModel2.clear()
        })
    }

    fun setListener(listener : OnCloseListener?){
        this.listener = listener
    }

    override fun dismissFragment() {
        listener?.dismissFragment()
    }

    override fun onViewReady(view: View) {
        coordinatorContainer = view.findViewById(R.id.coordinator_container)

        musicCategoryList = view.findViewById(R.id.rv_music_type_list)
        musicCategoryList.layoutManager = GridLayoutManager(context, 2)
        musicCategoryList.adapter = categoryAdapter
        // Items with itemViewType 0 carry a TemplateAudioCategory and open a new
        // OnlineMusicFragment for it. Any other type opens the shared gallery fragment.
        categoryAdapter.setOnItemClickListener { adapter, _, position ->
            val categoryModel = adapter.data[position] as MusicCategoryModel<*>
            if (categoryModel.itemViewType == 0) {
                onlineFragment =
                    OnlineMusicFragment.newInstance(categoryModel.data as TemplateAudioCategory, from)
                val fragTransaction: FragmentTransaction =
                    parentFragmentManager.beginTransaction()
                fragTransaction.replace(
                    R.id.fl_music_sub_container,
                    onlineFragment!!,
                    "category"
                )
                // commitAllowingStateLoss still runs after the host has saved its state, but the
                // change is lost if that state is later restored.
                fragTransaction.commitAllowingStateLoss()


                MusicEventLog.sendCategoryClick(requireContext(), (categoryModel.data as TemplateAudioCategory).name)
            } else {
                val fragTransaction: FragmentTransaction =
                    parentFragmentManager.beginTransaction()
                fragTransaction.replace(
                    R.id.fl_music_sub_container,
                    galleryFragment,
                    "gallery"
                )
                fragTransaction.commitAllowingStateLoss()
                MusicEventLog.sendFromVideoEntryClick(requireContext().applicationContext, "精选音乐")
            }
        }



        searchTv = view.findViewById(R.id.iv_music_page_search)
        searchTv.setOnClickListener {
            // Each tap builds a new search screen that replaces whatever occupies the container.
            searchFragment = MusicSearchFragment.newInstance(from)
            val fragTransaction: FragmentTransaction = parentFragmentManager.beginTransaction()
            fragTransaction.replace(
                R.id.fl_music_sub_container,
                searchFragment!!,
                "download"
            )
            fragTransaction.commitAllowingStateLoss()
            MusicEventLog.sendSearchClick(VivaBaseApplication.getInstance(), "网络")
        }
        downloadMusicTv = view.findViewById(R.id.tv_download_music)
        downloadMusicTv.setOnClickListener {
            downloadFragment = DownloadedMusicFragment.factory.newInstance(from)
            val fragTransaction: FragmentTransaction = parentFragmentManager.beginTransaction()
            fragTransaction.replace(
                R.id.fl_music_sub_container,
                downloadFragment!!,
                "download"
            )
            fragTransaction.commitAllowingStateLoss()
        }
    }

    override fun getLayoutId() = R.layout.xiaoying_music_category_main_page_layout

    override fun init() {
        setScrollRange(1 * 120)
        observeViewModels()
        // The status view is set to 1 until the category observer replaces it with the load
        // result.
        viewModel.loadMusicCategories(1, hideExtract)
        setStatusView(View.VISIBLE, 1)
        viewModel2.loadDownloadedMusic(0)
    }

    /**
     * Children are checked in the order download, online, search, gallery, and the first visible
     * one decides the result. It returns false when none is visible, leaving the back press to the
     * caller.
     */
    fun onBackPressed() : Boolean{
        if(downloadFragment != null && downloadFragment!!.isVisible){
            return downloadFragment!!.onBackPressed()
        }
        if(onlineFragment != null && onlineFragment!!.isVisible){
            return onlineFragment!!.onBackPressed()
        }
        if(searchFragment != null && searchFragment!!.isVisible){
            return searchFragment!!.onBackPressed()
        }
        if(galleryFragment.isVisible) return galleryFragment.onBackPressed()
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            // Missing arguments fall back to an empty origin tag and to not hiding.
            from = it.getString("extra_from", "")
            hideExtract = it.getBoolean("extra_hide_extract", false)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Reloads with the same arguments as init, but without showing status 1 first.
     */
    override fun refresh() {
        viewModel.loadMusicCategories(1, hideExtract)
    }

    companion object FACTORY {
        /**
         * Values go into the arguments bundle, so a recreated fragment gets them back in onCreate.
         */
        fun newInstance(from: String, hideExtract: Boolean) = OnlineMusicParentFragment().apply {
            arguments = Bundle().apply {
                putString("extra_from", from)
                putBoolean("extra_hide_extract", hideExtract)
            }
        }
    }

}
