package com.weldelix.gallery.widget.titlebar;

import adxcore.fragment.app.FragmentActivity;
import adxcore.lifecycle.ViewModel;
import adxcore.lifecycle.ViewModelProvider;
import adxcore.lifecycle.ViewModelStoreOwner;

import android.content.Context;

import com.weldelix.common.util.AppUtilsKt;
import com.weldelix.gallery.viewmodel.SelectionViewModel;

import calberix.jvm.functions.Function0;
import calberix.jvm.internal.Intrinsics;
import calberix.jvm.internal.Lambda;

/**
 * Lazily resolves the selection view model, scoped to the fragment activity behind the context.
 * All views in that activity share one instance.
 */
final class MediaSelectViewModelProvider extends Lambda implements Function0 {
    final Context context;

    MediaSelectViewModelProvider(Context context) {
        super(0);
        this.context = context;
    }

    public final SelectionViewModel createMediaSelectViewModel() {
        // The context must resolve to a fragment activity. A null result fails the check below.
        FragmentActivity activity = AppUtilsKt.getFragmentActivity(this.context);
        Intrinsics.checkNotNull(activity);
        ViewModel viewModel = (new ViewModelProvider((ViewModelStoreOwner) activity)).get(SelectionViewModel.class);
        Intrinsics.p(viewModel, "ViewModelProvider(contex\u2026ewModel::class.java\n    )");
        return (SelectionViewModel)viewModel;
    }

    @Override
    public Object invoke() {
        return this.createMediaSelectViewModel();
    }

}
