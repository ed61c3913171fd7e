/*
 * Gallery title bar that shows one clickable title per entry in the shared tab list and opens a
 * search screen from its search area. A media item returned by that screen is published as the
 * selection view model's current item, and tapping a title sends its index to the tab view model.
 * While attached, it listens to the view model's index stream on the main thread and marks the
 * matching title as selected; detaching drops that subscription. Both view models are fetched
 * lazily from the hosting FragmentActivity, and the tab view model's class depends on the
 * SearchMode.
 */
package com.weldelix.gallery.widget.titlebar;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.weldelix.common.util.AppUtilsKt;
import com.weldelix.eeyeful.activity_result.ActivityResultBase;
import com.weldelix.eeyeful.activity_result.ActivityResultCallback;
import com.weldelix.gallery.eeyeful.EeyefulSearchAct;
import com.weldelix.gallery.eeyeful.EeyefulSearchViewModel;
import com.weldelix.gallery.eeyeful.EeyefulViewModelDelegate;
import com.weldelix.gallery.eeyeful.EeyefulViewModelImpl;
import com.weldelix.gallery.eeyeful.model.SearchMode;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.viewmodel.SelectionViewModel;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GalleryEeyefulTitleBar extends BaseGalleryTitleBar {

    /**
     * Set in onLayoutInflated during the base constructor; it has no initializer, so that value is
     * not overwritten when this class's own field initialization runs afterwards.
     */
    private LinearLayout titlesLayout;
    private final SearchMode fragmentType;
    /**
     * Holds the tab index subscription; clear() disposes it but keeps the container usable, so a
     * later re-attach can subscribe again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Neither view model is resolved during construction; each is created on first getValue() and
     * then reused.
     */
    private final Lazy eeyefulViewModelLazy;
    private final Lazy mediaSelectLazy;

    /**
     * These static accessors let the anonymous listeners and TabClickListener reach private
     * members of this class.
     */
    public static final SelectionViewModel mediaSelectViewModelOf(final GalleryEeyefulTitleBar bar) {
        return bar.getMediaSelectViewModel();
    }

    public static final EeyefulViewModelDelegate eeyefulViewModelOf(final GalleryEeyefulTitleBar bar) {
        return bar.getEeyefulViewModel();
    }

    /**
     * Throws if onLayoutInflated has not yet assigned the title container.
     */
    public static final LinearLayout titlesLayoutOf(final GalleryEeyefulTitleBar bar) {
        LinearLayout llTitles = bar.titlesLayout;
        if (llTitles == null) {
            Intrinsics.throwUninitializedPropertyAccessException("llTitles");
        }
        return llTitles;
    }


    public GalleryEeyefulTitleBar(Context context, AttributeSet attrs, int defStyle, SearchMode fragmentType) {
        // The base constructor inflates the layout and calls onLayoutInflated here, before
        // fragmentType and the lazies are assigned below.
        super(context, attrs, defStyle);

        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(fragmentType, "fragmentType");

        this.fragmentType = fragmentType;

        // Resolves the view model that matches the fragment type of this title bar.
        final class EeyefulViewModelProvider extends Lambda implements Function0 {
            final Context context;

            EeyefulViewModelProvider(Context context) {
                super(0);
                this.context = context;
            }

            public final EeyefulViewModelDelegate createEeyefulViewModel() {
                ViewModel viewModel;
                SearchMode mode = GalleryEeyefulTitleBar.this.getFragmentType();
                String message = "ViewModelProvider(contex\u2026Model::class.java\n      )";
                // Both branches scope the view model to the activity, so other users asking that
                // activity for the same class get the same instance.
                switch(mode) {
                    case Normal:
                        ViewModelStoreOwner normalOwner = (ViewModelStoreOwner)AppUtilsKt.getFragmentActivity(this.context);
                        // Throws when the context does not lead to a FragmentActivity.
                        Intrinsics.checkNotNull(normalOwner);
                        viewModel = (new ViewModelProvider(normalOwner)).get(EeyefulViewModelImpl.class);
                        break;
                    case Search:
                        ViewModelStoreOwner searchOwner = (ViewModelStoreOwner)AppUtilsKt.getFragmentActivity(this.context);
                        Intrinsics.checkNotNull(searchOwner);
                        viewModel = (new ViewModelProvider(searchOwner)).get(EeyefulSearchViewModel.class);
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }

                Intrinsics.checkNotNullExpressionValue(viewModel, message);
                return (EeyefulViewModelDelegate)viewModel;
            }

            @Override
            public Object invoke() {
                return this.createEeyefulViewModel();
            }
        }

        this.eeyefulViewModelLazy = LazyKt.lazy((Function0) new EeyefulViewModelProvider(context));
        this.mediaSelectLazy = LazyKt.lazy((Function0) new MediaSelectViewModelProvider(context));
    }

    // Fills in the default values for the parameters whose bits are set in mask.
    public GalleryEeyefulTitleBar(Context context, AttributeSet attrs, int defStyle, SearchMode fragmentType, int mask, DefaultConstructorMarker marker) {
        // For example, mask 6 replaces both attrs and defStyle, giving the four-argument
        // constructor null and 0, while mask 2 keeps the passed defStyle; context and fragmentType
        // are always passed through.
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyle, fragmentType);
    }

    private EeyefulViewModelDelegate getEeyefulViewModel() {
        return (EeyefulViewModelDelegate)this.eeyefulViewModelLazy.getValue();
    }


    private SelectionViewModel getMediaSelectViewModel() {
        return (SelectionViewModel)this.mediaSelectLazy.getValue();
    }

  @Override
  public void onLayoutInflated(View view) {
      Intrinsics.checkNotNullParameter(view, "view");
    findViewById(R.id.search_layout).setOnClickListener((View.OnClickListener)(new View.OnClickListener() {
      @Override
      public final void onClick(View it) {
        // The callback below only runs when the search screen finishes with RESULT_OK.
        ActivityResultBase.with(getContext())
                .intent(new Intent(getContext(), EeyefulSearchAct.class)).start()
                .onResult(Activity.RESULT_OK, (ActivityResultCallback)(new ActivityResultCallback() {
                  @Override
                  public void accept(Object result) {
                    // Forwards the untyped result to the Intent overload below; a result that is
                    // not an Intent fails on the cast.
                    accept((Intent)result);
                  }

                  public final void accept(Intent targetIntent) {
                      Intrinsics.checkNotNullParameter(targetIntent, "targetIntent");
                    // A missing "data" extra yields null, and the current item is then left
                    // unchanged.
                    MediaModel mm = targetIntent.getParcelableExtra("data");
                    if (mm != null) {
                      mediaSelectViewModelOf(GalleryEeyefulTitleBar.this).getCurrentItem().setValue(mm);
                    }
                  }
                }));
      }
    }));
    View titlesView = this.findViewById(R.id.llTitles);
    Intrinsics.checkNotNullExpressionValue(titlesView, "findViewById(R.id.llTitles)");
    this.titlesLayout = (LinearLayout)titlesView;
    // Built in three passes: tab names are collected, one title view is inflated per name, and
    // then each view is styled and added in order; 10 is the starting capacity used when the
    // source is not a Collection.
    Iterable items = (Iterable)EeyefulViewModelDelegate.tabsHolder.getTabs();
    Collection names = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10)));
    Iterator tabIterator = items.iterator();

    while(tabIterator.hasNext()) {
      Object next = tabIterator.next();
      EeyefulViewModelDelegate.TitleVO tab = (EeyefulViewModelDelegate.TitleVO)next;
      String name = tab.getName();
      names.add(name);
    }

    items = (Iterable)((List)names);
    Collection itemViews = (Collection)(new ArrayList(CollectionsKt.collectionSizeOrDefault(items, 10)));
    Iterator nameIterator = items.iterator();

    while(nameIterator.hasNext()) {
      Object next = nameIterator.next();
      final String titles = (String)next;
      // Inflated without a parent, so the view picks up the container's default layout params when
      // addView adds it.
      View itemView = View.inflate(this.getContext(), R.layout.gallery_eeyeful_title_item, (ViewGroup)null);
      TextView tv = itemView.findViewById(R.id.tv);
      tv.setText((CharSequence)titles);
      itemViews.add(itemView);
    }

    items = (Iterable)((List)itemViews);
    // i is the tab's position in the tab list and becomes the index this view reports when
    // clicked.
    int i = 0;
    Iterator viewIterator = items.iterator();

    while(viewIterator.hasNext()) {
      Object next = viewIterator.next();
      // Throws if the counter has wrapped past Integer.MAX_VALUE into negative values.
      if (i < 0) {
        CollectionsKt.throwIndexOverflow();
      }

      View itemView = (View)next;
      Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
      itemView.setBackground(ContextCompat.getDrawable((Context) AppUtilsKt.getApp(), R.drawable.gallery_eeyeful_title_item_bg));
      LinearLayout llTitles = this.titlesLayout;
      if (llTitles == null) {
        Intrinsics.throwUninitializedPropertyAccessException("llTitles");
      }

      llTitles.addView(itemView);
      // Each listener captures its own copy of i, so the first title reports 0, the second 1, and
      // so on.
      itemView.setOnClickListener((View.OnClickListener)(new TabClickListener(i, this)));
      ++i;
    }

  }

  public final SearchMode getFragmentType() {
      return this.fragmentType;
  }

  @Override
  public int getLayoutId() {
    return R.layout.gallery_eeyeful_title_bar_layout;
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    this.subscribeToTabIndex();
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    this.disposables.clear();
  }

  // Marks the title of the current tab as selected whenever the tab index changes.
  private final void subscribeToTabIndex() {
    // Views are only touched on the main thread, so each emission is moved there before the titles
    // are updated.
    Observable observable = ((Observable)this.getEeyefulViewModel().getPageCount()).observeOn(AndroidSchedulers.mainThread());
    Intrinsics.checkNotNull(observable);
    Disposable disposable = observable.subscribe((Consumer)(new Consumer() {
      @Override
      public void accept(Object value) {
        this.updateTabSelection((Integer)value);
      }


      // Selects only the child whose position equals the emitted index. For example, index 2 with
      // four children selects child 2 and deselects 0, 1 and 3; a null index or one at least the
      // child count deselects all of them.
      public final void updateTabSelection(Integer selectedIndex) {
        ViewGroup group = (ViewGroup)titlesLayoutOf(GalleryEeyefulTitleBar.this);
        int childCount = group.getChildCount();
        // With no children there is nothing to update, and the loop below would otherwise read
        // child 0.
        if (childCount > 0) {
          int next = 0;

          while(true) {
            int index = next++;
            View child = group.getChildAt(index);
            Intrinsics.checkNotNullExpressionValue(child, "getChildAt(index)");
            child.setSelected(selectedIndex != null && index == selectedIndex);
            if (next >= childCount) {
              break;
            }
          }
        }

      }
    }));
    // Adding the subscription to the container is what lets onDetachedFromWindow cancel it.
    io.reactivex.rxkotlin.DisposableKt.addTo(disposable, this.disposables);
  }

}
