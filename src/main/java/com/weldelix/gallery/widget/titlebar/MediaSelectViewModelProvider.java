/*
 * Lazy factory for the gallery's SelectionViewModel: when invoked, it resolves the
 * FragmentActivity behind the stored context and asks that activity's ViewModelProvider for the
 * instance. GalleryEeyefulTitleBar wraps it in a Lazy, so it runs at most once per title bar.
 */
package com.weldelix.gallery.widget.titlebar;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import android.content.Context;

import com.weldelix.common.util.AppUtilsKt;
import com.weldelix.gallery.viewmodel.SelectionViewModel;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

final class MediaSelectViewModelProvider extends Lambda implements Function0 {
    final Context context;

    MediaSelectViewModelProvider(Context context) {
        super(0);
        this.context = context;
    }

    public final SelectionViewModel createMediaSelectViewModel() {
        FragmentActivity activity = AppUtilsKt.getFragmentActivity(this.context);
        // Throws when the context does not resolve to a FragmentActivity.
        Intrinsics.checkNotNull(activity);
        // Scoped to the activity, so repeated requests from the same activity return the same
        // SelectionViewModel.
        ViewModel viewModel = (new ViewModelProvider((ViewModelStoreOwner) activity)).get(SelectionViewModel.class);
        Intrinsics.checkNotNullExpressionValue(viewModel, "ViewModelProvider(contex\u2026ewModel::class.java\n    )");
        return (SelectionViewModel)viewModel;
    }

    @Override
    public Object invoke() {
        return this.createMediaSelectViewModel();
    }

}
