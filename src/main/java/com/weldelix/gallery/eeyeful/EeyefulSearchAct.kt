/*
 * Runs a search screen with an input field, history and trending keyword chips, a row of category
 * tabs, and a container that hosts the search result fragment. Search state lives in the
 * ViewModel. Chip clicks, the delete button and typed text push SearchTextInfo values into
 * itemEvents. observeViewModel subscribes to the ViewModel's streams on the main thread to fill
 * the adapters, toggle section visibility, mark the selected tab and swap the result fragment. The
 * isFromUi flag on each value keeps typed text from being written back into the field. Views must
 * be bound in onCreate before listeners and subscriptions are set up, and the subscriptions are
 * disposed in onDestroy.
 */
package com.weldelix.gallery.eeyeful

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelLazy
import androidx.recyclerview.widget.RecyclerView
import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.taltalia.myeditor.R
import com.weldelix.common.util.AppUtils
import com.weldelix.gallery.eeyeful.EeyefulSearchViewModel.HotKeyVO
import com.weldelix.gallery.eeyeful.model.SearchMode
import com.weldelix.gallery.eeyeful.model.SearchTextInfo
import com.weldelix.gallery.eeyeful.model.TabType
import com.weldelix.widgetlib.adapterhelper.BaseQuickAdapter
import com.weldelix.widgetlib.adapterhelper.BaseViewHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import com.google.android.flexbox.FlexboxLayoutManager

class EeyefulSearchAct : AppCompatActivity() {

    /**
     * ViewModel
     */
    private val viewModel: EeyefulSearchViewModel by ViewModelLazy(
        EeyefulSearchViewModel::class,
        { viewModelStore },
        { defaultViewModelProviderFactory }
    )

    /**
     * Cancel button
     */
    private lateinit var cancelView: TextView

    /**
     * Search box
     */
    private lateinit var searchView: View

    /**
     * Search input field
     */
    private lateinit var searchEditText: EditText

    /**
     * Delete button
     */
    private lateinit var deleteIcon: ImageView

    /**
     * "History" label
     */
    private lateinit var historyTitle: TextView

    /**
     * "Trending" label
     */
    private lateinit var trendingTitle: TextView

    /**
     * Search history RecyclerView
     */
    private lateinit var historyRecycler: RecyclerView

    /**
     * Trending RecyclerView
     */
    private lateinit var trendingRecycler: RecyclerView

    /**
     * Tab titles container (multi-category)
     */
    private lateinit var titlesLayout: LinearLayout

    /**
     * Search content container
     */
    private lateinit var searchContentView: View

    /**
     * Disposables
     */
    private val disposables = CompositeDisposable()

    /**
     * Search history adapter
     */
    private val historyAdapter: BaseQuickAdapter<String, BaseViewHolder> =
        SearchHistoryAdapter(R.layout.gallery_eeyeful_search_hot_item).apply {
            // A chip click sends the tapped text through itemEvents, so the itemEvents observer
            // updates the field, not this listener. performSearch then reads the text back from
            // itemEvents.value.
            setOnItemClickListener { adapter, _, position ->
                // Click on a history item - set the search content
                viewModel.itemEvents.onNext(SearchTextInfo(adapter.data[position] as String))
                performSearch()
            }
        }

    /**
     * Trending (hot keywords) adapter
     */
    private val hotKeyAdapter: BaseQuickAdapter<HotKeyVO, BaseViewHolder> =
        SearchHotKeyAdapter(R.layout.gallery_eeyeful_search_hot_item).apply {
            // Same flow as the history chips, using the hot keyword's name as the search text.
            setOnItemClickListener { adapter, _, position ->
                // Click on a trending item - set the search content
                viewModel.itemEvents.onNext(SearchTextInfo((adapter.data[position] as HotKeyVO).name))
                performSearch()
            }
        }

    private fun setupListeners() {
        // Cancel button
        cancelView.setOnClickListener { finish() }
        // Delete button - clear input
        deleteIcon.setOnClickListener { viewModel.itemEvents.onNext(SearchTextInfo("")) }
        // Input field
        searchEditText.addTextChangedListener(object : TextWatcher {
            // Required by TextWatcher; like beforeTextChanged it does nothing, and only
            // afterTextChanged forwards text.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }

            // Typed text is marked isFromUi = true so NotFromUiFilter keeps it away from the
            // observer that calls setText. Without that flag, each setText would fire this watcher
            // again and loop. While no fragment is tagged searchContent, typing is not forwarded
            // to the ViewModel at all.
            override fun afterTextChanged(s: Editable?) {
                // Forward the typed text while the search content is shown
                if (supportFragmentManager.findFragmentByTag("searchContent") != null) {
                    viewModel.itemEvents.onNext(
                        SearchTextInfo(
                            s.toString(),
                            true
                        )
                    )
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) { }
        })
        // Returns true, consuming the event, only for the keyboard's search action; every other
        // action returns false so default handling still applies.
        searchEditText.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                // Perform the search
                performSearch()
                true
            } else false
        }
    }

    private fun hideKeyboard() {
        // Uses the application context's input method service with the field's window token; the
        // as? cast turns the call into a no-op if the service is not an InputMethodManager.
        AppUtils.getApp().getSystemService(Context.INPUT_METHOD_SERVICE).let {
            (it as? InputMethodManager)?.hideSoftInputFromWindow(searchEditText.windowToken, 0)
        }
    }

    /**
     * Observe ViewModel
     */
    private fun observeViewModel() {
        // Current selected tab
        viewModel.pageCount
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                (titlesLayout as ViewGroup).run {
                    // Marks only the child whose index equals the emitted tab index, and a null
                    // value clears every tab. For example, an emission of 1 with three tabs
                    // selects only the second. Indices follow the order tabs were added in
                    // onCreate, after purchased tabs were filtered out.
                    for (index in 0 until childCount) {
                        getChildAt(index).isSelected = it != null && index == it
                    }
                }
            }
            .addTo(disposables)

        // Input change event
        viewModel.itemEvents
            .filter(NotFromUiFilter)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                // Update the input field content
                searchEditText.setText(it.content)
                searchEditText.setSelection(it.content.length)
            })
            .addTo(disposables)

        // Search history
        viewModel.getSearchHistory()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                historyAdapter.setNewData(it.toMutableList())
            })
            .addTo(disposables)

        // Trending keywords
        viewModel.getHotKeyList()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                hotKeyAdapter.setNewData(it)
            })
            .addTo(disposables)

        // Trending section visibility
        viewModel.getHotKeyNotEmpty()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                trendingTitle.visibility = if (it) View.VISIBLE else View.GONE
                trendingRecycler.visibility = if (it) View.VISIBLE else View.GONE
            })
            .addTo(disposables)

        // History section visibility
        viewModel.getHistoryNotEmpty()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                historyTitle.visibility = if (it) View.VISIBLE else View.GONE
                historyRecycler.visibility = if (it) View.VISIBLE else View.GONE
            })
            .addTo(disposables)

        // Delete icon visibility
        viewModel.getSearchKeyNotEmpty()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = { deleteIcon.visibility = if (it) View.VISIBLE else View.GONE })
            .addTo(disposables)

        // Search content visibility
        viewModel.getSearchKeyEmpty()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(onNext = {
                searchContentView.visibility = if (it) View.VISIBLE else View.GONE
                supportFragmentManager.run {
                    // Every emission installs a fresh EeyefulFragment2 under the searchContent tag
                    // in R.id.fl, and when the value is false any existing one is first removed in
                    // its own transaction. commitNowAllowingStateLoss runs each transaction
                    // synchronously and does not throw after state is saved, so findFragmentByTag
                    // in the text watcher sees the result at once.
                    if (!it) {
                        val oldFragment = findFragmentByTag("searchContent")
                        if (oldFragment != null) {
                            beginTransaction().apply {
                                remove(oldFragment)
                                commitNowAllowingStateLoss()
                            }
                        }
                    }
                    beginTransaction().apply {
                        replace(R.id.fl, EeyefulFragment2.newInstance(SearchMode.Search), "searchContent")
                        commitNowAllowingStateLoss()
                    }
                }
            })
            .addTo(disposables)
    }

    /**
     * Perform the search operation
     */
    private fun performSearch() {
        // Requires itemEvents to already hold a value, since value!! throws otherwise; an empty or
        // null search text returns here without hiding the keyboard or searching.
        if (viewModel.itemEvents.value!!.content.isNullOrEmpty()) return
        // Hide keyboard
        hideKeyboard()
        viewModel.search()
    }

    override fun finish() {
        super.finish()
        // The keyboard is hidden both here and in onDestroy, so closing by cancel or by system
        // teardown both dismiss it.
        hideKeyboard()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The lateinit views must be assigned before setupListeners and observeViewModel run,
        // because both read them and reading an unassigned lateinit property throws.
        setContentView(R.layout.gallery_eeyeful_search_act)
        searchView = findViewById(R.id.view_search)
        cancelView = findViewById(R.id.tv_cancel)
        searchEditText = findViewById(R.id.et_search)
        deleteIcon = findViewById(R.id.iv_delete)
        historyTitle = findViewById(R.id.tv_history)
        trendingTitle = findViewById(R.id.tv_trending)
        historyRecycler = findViewById(R.id.recyclerview_history)
        trendingRecycler = findViewById(R.id.recyclerview_trending)
        searchContentView = findViewById(R.id.view_search_content)
        titlesLayout = findViewById(R.id.llTitles)

        // Initialize views
        historyRecycler.layoutManager = FlexboxLayoutManager(this)
        // FlexboxLayoutManager wraps chips onto new rows by default, so short keywords pack
        // several per line.
        historyRecycler.adapter = historyAdapter
        trendingRecycler.layoutManager = FlexboxLayoutManager(this)
        trendingRecycler.adapter = hotKeyAdapter
        // Set listeners
        setupListeners()
        // Observe view model
        observeViewModel()

        // Category titles, purchased ones excluded
        EeyefulViewModelDelegate.getTabs()
            .filterNot { it.subType == TabType.Purchased }
            .map { it.name }.map {
                // Each non-purchased tab becomes an inflated title view whose R.id.tv shows the
                // tab name; views are inflated without a parent and get their layout params when
                // added.
                View.inflate(
                    this, R.layout.gallery_eeyeful_title_item, null
                ).apply {
                    findViewById<TextView>(R.id.tv).apply {
                        text = it
                    }
                }
            }
            .apply {
                // The click index is the tab's position among non-purchased tabs, the same index
                // the pageCount observer compares against when marking selection.
                forEachIndexed { index, view ->
                    // Title background
                    view.background = ContextCompat.getDrawable(
                        AppUtils.getApp(), R.drawable.gallery_eeyeful_title_item_bg
                    )
                    titlesLayout.addView(view)
                    // Select the tab on click
                    view.setOnClickListener { viewModel.setSelectedTab(index) }
                }
            }
    }

    override fun onDestroy() {
        // Disposing before super.onDestroy stops ViewModel emissions from reaching views and the
        // fragment manager while the activity is torn down.
        disposables.dispose()
        super.onDestroy()
        hideKeyboard()
    }
}
