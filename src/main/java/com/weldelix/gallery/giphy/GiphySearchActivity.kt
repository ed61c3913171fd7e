/*
 * Runs a GIF search screen. Submitting a query, or tapping a history or trending entry, calls
 * performSearch. That path puts the query at the front of a capped history, attaches one reused
 * search fragment and hides the suggestion lists in favour of the results container. History is
 * read from an encrypted preference store as JSON in onCreate and written back in onDestroy.
 * Trending entries arrive from an asynchronous Giphy call. onCreate must call bindViews before any
 * other setup step, because every other step uses the lateinit views.
 */
package com.weldelix.gallery.giphy

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.taltalia.myeditor.R
import com.weldelix.gallery.util.addUniformSpacing
import com.weldelix.gallery.util.dpToPixels
import com.weldelix.gallery.util.show
import com.weldelix.gallery.widget.TextWatcherAdapter
import com.weldelix.mediasourcelib.giphy.GiphyApi
import com.weldelix.mediasourcelib.model.GiphyTrendingResponse
import com.weldelix.mobile.component.sharedpref.PreferenceStoreFactory
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

class GiphySearchActivity : AppCompatActivity() {

    private lateinit var mEditText: EditText
    private lateinit var deleteIcon: ImageView
    private lateinit var historyTitle: TextView
    private lateinit var trendingTitle: TextView
    private lateinit var historyRecycler: RecyclerView
    private lateinit var trendingRecycler: RecyclerView
    private lateinit var fragmentContainer: ViewGroup
    private lateinit var mTvCancel: TextView
    /**
     * Last submitted query, read through getQuery and compared in the editor action so that
     * resubmitting the same text while results are showing is not handled.
     */
    private var query: String = ""
    
    /**
     * One fragment instance, created on first use and kept for the activity's lifetime, so every
     * search refreshes the same fragment.
     */
    private val searchFragment by lazy { GiphyTabFragment.newInstance(true, false) }
    
    private val giphyApi by lazy { GiphyApi.create() }
    
    /**
     * Most recent first, at most MAX_HISTORY_COUNT entries; the history adapter holds this same
     * list, so in-place changes reach the screen after notifyDataSetChanged.
     */
    private val historyList = arrayListOf<String>()
    /**
     * Shared by reference with the trending adapter, like historyList.
     */
    private val trendingList = arrayListOf<String>()

    private fun performSearch(query: String) {
        this.query = query

        hideKeyboard()
        addToHistory(query)

        // The fragment is added only when no fragment with its class-name tag is attached yet, so
        // repeated searches do not stack copies.
        if (supportFragmentManager.findFragmentByTag(searchFragment.javaClass.name) == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, searchFragment, searchFragment.javaClass.name)
                .commit()
        }

        searchFragment.refreshFragments()
        // addToHistory has just shown the suggestion lists; this call overrides that and leaves
        // the results container visible.
        updateResultVisibility(false)
    }

    /**
     * Moves a repeated query to the front instead of duplicating it, e.g. [a, b, c] with b becomes
     * [b, a, c]; a ninth entry pushes index 8, the oldest, out.
     */
    private fun addToHistory(text: String) {
        if (historyList.contains(text))
            historyList.remove(text)

        historyList.add(0, text)
        if (historyList.size > MAX_HISTORY_COUNT)
            historyList.removeAt(MAX_HISTORY_COUNT)

        historyRecycler.adapter?.notifyDataSetChanged()
        updateResultVisibility(true)
    }

    private fun showKeyboard() {
        // Focusability is set before requestFocus, since a view that is not focusable cannot take
        // focus and the soft keyboard would have no target.
        mEditText.isFocusable = true
        mEditText.isFocusableInTouchMode = true
        mEditText.requestFocus()
        mEditText.findFocus()

        (mEditText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.showSoftInput(
            mEditText,
            0
        )
    }

    private fun hideKeyboard() {
        mEditText.clearFocus()
        (mEditText.context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager)?.hideSoftInputFromWindow(
            mEditText.windowToken,
            0
        )
    }

    private fun saveHistory() {
        PreferenceStoreFactory.createEncrypted(applicationContext, "GallerySearchHistory")
            .setString("History", Gson().toJson(historyList))
    }

    private fun loadHistory() {
        // Falls back to the JSON of the current list, which is empty when called from onCreate, so
        // a first run parses to an empty list; the result is appended to historyList.
        val jsonString = PreferenceStoreFactory.createEncrypted(applicationContext, "GallerySearchHistory")
            .getString("History", Gson().toJson(historyList))
        val savedList = Gson().fromJson<ArrayList<String>>(
            jsonString,
            StringListTypeToken().type
        )
        historyList.addAll(savedList)
    }

    private fun bindViews() {
        mEditText = findViewById(R.id.editview_search)
        historyRecycler = findViewById(R.id.recyclerview_history)
        trendingRecycler = findViewById(R.id.recyclerview_trending)
        fragmentContainer = findViewById(R.id.fragment_container)
        deleteIcon = findViewById(R.id.iv_delete)
        mTvCancel = findViewById(R.id.tv_cancel)
        historyTitle = findViewById(R.id.tv_history)
        trendingTitle = findViewById(R.id.tv_trending)
    }

    private fun setupHistory() {
        loadHistory()
        historyRecycler.addUniformSpacing(4.dpToPixels())
        historyRecycler.adapter = SearchListAdapter(ADAPTER_HISTORY)
        // The lists are revealed only when there is saved history; otherwise the initial layout
        // visibility stays.
        if (historyList.size > 0)
            updateResultVisibility(true)
    }

    private fun setupListeners() {
        deleteIcon.setOnClickListener {
            mEditText.setText("")
            updateResultVisibility(true)
        }
        mEditText.addTextChangedListener(object : TextWatcherAdapter() {
            override fun afterTextChanged(s: Editable?) {
                // The clear icon appears only while the field has text; a null Editable counts as
                // empty.
                deleteIcon.visibility = if ((s?.length ?: 0) != 0) View.VISIBLE else View.GONE
            }
        })
        mEditText.setOnEditorActionListener { textView, actionId, _ ->
            // A new query counts as handled, as does any query while the results are hidden
            val isHandled = actionId == EditorInfo.IME_ACTION_SEARCH &&
                (query != textView.text.toString() || fragmentContainer.visibility != View.VISIBLE)
            if (isHandled) {
                performSearch(textView.text.toString())
            }
            // Returning false for other actions leaves them to the default editor handling.
            isHandled
        }
    }

    private fun setupCancel() {
        mTvCancel.setOnClickListener {
            hideKeyboard()
            finish()
        }
    }

    private fun loadTrending() {
        giphyApi.getTrending()
            .enqueue(object : Callback<GiphyTrendingResponse> {
                // Failures are ignored, so the trending title and list keep their layout
                // visibility.
                override fun onFailure(call: Call<GiphyTrendingResponse>, t: Throwable) {
                }

                override fun onResponse(
                    call: Call<GiphyTrendingResponse>,
                    response: Response<GiphyTrendingResponse>
                ) {
                    trendingList.clear()
                    // A missing body yields an empty list, which leaves trendingList cleared.
                    val data = response.body()?.data ?: arrayListOf()
                    if (data.size > 0) {
                        // Keeps at most MAX_HISTORY_COUNT entries, e.g. 20 results become the
                        // first 8.
                        trendingList.addAll(data.subList(0, Math.min(MAX_HISTORY_COUNT, data.size)))
                        trendingTitle.show()
                        trendingRecycler.show()
                        trendingRecycler.addUniformSpacing(4.dpToPixels())
                        // The adapter is attached only after trendingList is filled, so its first
                        // count is already correct.
                        trendingRecycler.adapter = SearchListAdapter(ADAPTER_TRENDING)
                    }
                }
            })
    }

    /**
     * true shows the suggestion lists and hides results; each list is made visible only if
     * non-empty, and empty ones are left as they were rather than hidden.
     */
    private fun updateResultVisibility(isShow: Boolean) {
        if (isShow) {
            fragmentContainer.visibility = View.GONE
            if (historyList.size > 0) {
                historyRecycler.visibility = View.VISIBLE
                historyTitle.visibility = View.VISIBLE
            }
            if (trendingList.size > 0) {
                trendingRecycler.visibility = View.VISIBLE
                trendingTitle.visibility = View.VISIBLE
            }
        } else {
            fragmentContainer.visibility = View.VISIBLE
            historyRecycler.visibility = View.GONE
            trendingRecycler.visibility = View.GONE
            historyTitle.visibility = View.GONE
            trendingTitle.visibility = View.GONE
        }
    }

    fun getQuery() = query

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.gallery_giphy_activity_giphy_search)
        bindViews()
        setupListeners()
        setupHistory()
        loadTrending()
        setupCancel()
        showKeyboard()
    }

    override fun onDestroy() {
        super.onDestroy()
        hideKeyboard()
        // History is persisted only here, so entries added during the session are written when the
        // activity is destroyed.
        saveHistory()
    }

    /**
     * Serves either list, chosen once by type; both share the item layout and the tap-to-search
     * behaviour.
     */
    inner class SearchListAdapter(val type: Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        var list: ArrayList<String>
            private set

        init {
            // Takes the activity's list by reference, not a copy, so later changes to that list
            // show up in this adapter.
            list = if (type == ADAPTER_HISTORY) historyList else trendingList
        }

        fun bindItem(holder: TextViewHolder, position: Int) {
            val textView = holder.textView
            // Guards against a layout without the text view and against positions outside the
            // list.
            if (textView != null && position in list.indices)
                textView.text = list[position]
        }

        fun createItemView(parent: ViewGroup, viewType: Int): TextViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.gallery_item_text, parent, false)
            view.setOnClickListener {
                val adaptList = list
                // getChildLayoutPosition returns -1 for a view that is no longer laid out, which
                // the indices check below rejects.
                val position =
                    if (type == ADAPTER_HISTORY) historyRecycler.getChildLayoutPosition(it) else trendingRecycler.getChildLayoutPosition(
                        it
                    )
                if (position in adaptList.indices) {
                    val text = adaptList[position]
                    // Fills the field with the tapped text first, so the editor shows the query
                    // that is then searched.
                    mEditText.setText(text)
                    performSearch(text)
                }
            }

            return TextViewHolder(view)
        }


        override fun getItemCount() = list.size


        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, pos: Int) = bindItem(holder as TextViewHolder, pos)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            createItemView(parent, viewType)
    }

    class TextViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Nullable, since findViewById gives null when the inflated layout lacks this id.
         */
        val textView: TextView? = itemView.findViewById(R.id.tv)
    }

    /**
     * Subclassing TypeToken keeps the ArrayList<String> generic type at runtime, so Gson can
     * deserialize the history list.
     */
    private class StringListTypeToken : TypeToken<ArrayList<String>>()

    companion object {
        /**
         * Also used as the cap for trending entries in loadTrending.
         */
        private const val MAX_HISTORY_COUNT = 8
        private const val ADAPTER_HISTORY = 0
        private const val ADAPTER_TRENDING = 1
    }
}
