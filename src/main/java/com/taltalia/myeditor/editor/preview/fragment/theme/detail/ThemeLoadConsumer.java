/*
 * Subscriber for the recent list's load result. It passes the result to onInitialThemeLoaded and
 * rethrows that method's exceptions unchanged, without wrapping.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme.detail;

import io.reactivex.functions.Consumer;

class ThemeLoadConsumer implements Consumer<Boolean> {
    private final ProThemeFragmentFactory parentFragment;

    public ThemeLoadConsumer(ProThemeFragmentFactory parent) {
        this.parentFragment = parent;
    }

    @Override
    public void accept(Boolean aBoolean) {
        try {
            parentFragment.onInitialThemeLoaded(aBoolean);
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    // Rethrows any throwable without having to declare it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast lets a checked exception leave accept undeclared.
        throw (T) thrown;
    }
}
