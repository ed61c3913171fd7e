/*
 * Pager adapter wrapper that forwards each adapter call to a wrapped delegate while keeping its
 * own set of observers. Change notifications flow from the delegate through an observer installed
 * at construction. That observer re-announces them to the pager through the base class and to
 * observers registered on this wrapper. Subclasses override single calls to remap positions.
 */
package com.taltalia.mobile.component.utils.widget.rtl;

import androidx.viewpager.widget.PagerAdapter;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

/**
 * A {@code PagerAdapter} which simply delegates all events to the child.
 */
class DelegatingPagerAdapter extends PagerAdapter {
    /**
     * Holds the observers registered on this adapter.
     */
    private final DataSetObservable observable;

    /**
     * The delegate adapter.
     */
    private final PagerAdapter delegate;



    /**
     * Creates a new {@code DelegatingPagerAdapter}.
     *
     * @param delegate
     *         The delegate.
     */
    protected DelegatingPagerAdapter(PagerAdapter delegate) {
        this.observable = new DataSetObservable();
        this.delegate = delegate;
        // Registered once for the wrapper's lifetime; without it, changes in the delegate would
        // never reach observers of this wrapper.
        this.delegate.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                // The base call reaches the pager observer that PagerAdapter keeps internally; the
                // next line reaches observers registered on this wrapper.
                DelegatingPagerAdapter.super.notifyDataSetChanged();
                observable.notifyChanged();
            }
        });
    }



    /**
     * Returns the underlying delegate.
     *
     * @return The delegate.
     */
    public PagerAdapter getDelegate() {
        return delegate;
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Positions and objects pass through unchanged; subclasses mirror positions before calling
        // these.
        this.delegate.destroyItem(container, position, object);
    }


    @Override
    public void finishUpdate(ViewGroup container) {
        this.delegate.finishUpdate(container);
    }


    @Override
    public int getCount() {
        return this.delegate.getCount();
    }


    @Override
    public int getItemPosition(Object object) {
        return this.delegate.getItemPosition(object);
    }


    @Override
    public CharSequence getPageTitle(int position) {
        return this.delegate.getPageTitle(position);
    }


    @Override
    public float getPageWidth(int position) {
        return this.delegate.getPageWidth(position);
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return this.delegate.instantiateItem(container, position);
    }


    @Override
    public boolean isViewFromObject(View view, Object object) {
        return this.delegate.isViewFromObject(view, object);
    }


    @Override
    public void notifyDataSetChanged() {
        // Goes to the delegate, whose change then returns through the constructor's observer, so
        // listeners here are notified only along that path.
        this.delegate.notifyDataSetChanged();
    }


    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Observers are kept here rather than on the delegate, so they see only changes relayed by
        // the constructor's observer.
        observable.registerObserver(observer);
    }


    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        this.delegate.restoreState(state, loader);
    }


    @Override
    public Parcelable saveState() {
        return this.delegate.saveState();
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        this.delegate.setPrimaryItem(container, position, object);
    }


    @Override
    public void startUpdate(ViewGroup container) {
        this.delegate.startUpdate(container);
    }


    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
