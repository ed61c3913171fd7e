/*
 * Abstract base for the theme page fragments. bind supplies the editor host and container that
 * subclasses read. onCreateView inflates the subclass layout, makes a fresh disposable container
 * and only then calls initUI, so initUI can use rootView and compositeDisposable. The hook methods
 * default to no-ops or empty results for subclasses to override.
 */
package com.taltalia.myeditor.editor.preview.fragment.theme;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.myeditor.common.FragmentBase;
import com.taltalia.myeditor.editor.base.EditorHost;

public abstract class BaseThemeFragment extends FragmentBase {
    protected View rootView;
    /**
     * Holds -1 and an empty path until setEffect is called.
     */
    protected long effectId = -1;
    protected String effectPath = "";
    protected io.reactivex.disposables.CompositeDisposable compositeDisposable;
    protected ThemeContainerProvider themeContainer;
    protected EditorHost editorContext;

    /**
     * Sets fields that are otherwise null, so call it before anything reads editorContext or
     * themeContainer.
     */
    public void bind(EditorHost context, ThemeContainerProvider container) {
        this.editorContext = context;
        this.themeContainer = container;
    }

    protected abstract void initUI();
    protected abstract int getLayoutResId();


    public void onPreviewRefresh() {  }
    public void onTemplateSelected(Long templateId) { }
    public void onPathChanged(String path) { }
    public boolean isInteractive() { return false; }

    public EffectInfoModel findEffectByPath(String effectPath) { return null; }
    public void onEffectChanged(long previousId) { }
    public String getEffectLabel(long effectId) { return ""; }
    public void onProgressChanged(long id, int progress) { }
    public void onEffectStateChanged(long id, int state) { }

    public void setEffect(long id, String path) {
        this.effectId = id;
        this.effectPath = path;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        this.rootView = inflater.inflate(getLayoutResId(), container, false);
        // A new container is made for each view, and it is made before initUI so subscriptions
        // added there are tracked.
        compositeDisposable = new io.reactivex.disposables.CompositeDisposable();
        initUI();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.compositeDisposable != null) {
            // Clearing disposes every subscription added while the view lived.
            this.compositeDisposable.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

}
