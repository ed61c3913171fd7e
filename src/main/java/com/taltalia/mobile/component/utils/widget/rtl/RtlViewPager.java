package com.taltalia.mobile.component.utils.widget.rtl;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.ViewGroup;

import java.util.Map;

/**
 * A class which implements ViewPager RTL support. It reverses the adapter position and mirrors
 * selection-based events (page selection, page scroll, scroll state) based upon the configured fake
 * dragging direction. This also has specialized support for fake dragging + adapter changes.
 */
public class RtlViewPager extends ViewPager {
    /**
     * This saves the current RTL state with the position since they're tightly related. It is
     * restored after configuration changes to account for changes with regards to RTL.
     */
    public static class SavedState implements Parcelable {
        public static final ClassLoaderCreator<SavedState> CREATOR = new ClassLoaderCreator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel parcel, ClassLoader classLoader) {
                return new SavedState(parcel, classLoader);
            }

            @Override
            public SavedState createFromParcel(Parcel source) {
                return new SavedState(source, null);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        /**
         * The position that was selected. Whether this is mirrored depends upon RTL or not.
         */
        int position;

        /**
         * Whether or not we were using RTL.
         */
        boolean savedRtl;

        /**
         * The state of the superclass.
         */
        Parcelable superState;



        /**
         * Creates a new instance.
         *
         * @param superState
         *         A Parcelable from the superclass.
         * @param position
         *         A position selected in the RtlViewPager. Whether this is mirrored depends on
         *         {@code rtl}.
         * @param rtl
         *         If we are using RTL.
         */
        public SavedState(Parcelable superState, int position, boolean rtl) {
            this.superState = superState;
            // position is the logical index from getCurrentItem, already mirrored in RTL.
            this.position = position;
            this.savedRtl = rtl;
        }

        SavedState(Parcel parcel, ClassLoader classLoader) {
            ClassLoader effectiveLoader = (classLoader == null) ? getClass().getClassLoader() :
                    classLoader;

            // Read in the same order writeToParcel writes: superState, position, then the RTL flag
            // as one byte. With no loader given, this class's own loader reads superState.
            this.superState = parcel.readParcelable(effectiveLoader);
            this.position = parcel.readInt();
            this.savedRtl = parcel.readByte() != 0;
        }


        @Override
        public int describeContents() {
            return 0;
        }


        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(superState, flags);
            dest.writeInt(position);
            dest.writeByte((byte) (savedRtl ? 1 : 0));
        }
    }

    /**
     * A {@link DataSetObserver} for the RtlViewPager. When the data changes, it lets the adapter
     * adjust the current position.
     */
    private static class AdapterDataObserver extends DataSetObserver {
        private final RtlPagerAdapter adapter;


        private AdapterDataObserver(RtlPagerAdapter adapter) {
            this.adapter = adapter;
        }


        @Override
        public void onChanged() {
            super.onChanged();
            adapter.handleCountChange();
        }
    }

    /**
     * Mirrors and forwards a page change listener to the registered delegate.
     */
    private class RtlPageChangeListener implements OnPageChangeListener {
        /**
         * The delegate listener which we forward events to. These events are mirrored if we are
         * using RTL. Does not perform any null checking as this is an inner class.
         */
        private final OnPageChangeListener delegate;

        /**
         * The last reported position from {@link #onPageScrolled}. This is mirrored based on the
         * scrolling direction.
         */
        private int lastPosition;



        /**
         * Creates a new instance.
         *
         * @param delegate
         *         The delegate listener.
         *
         */
        private RtlPageChangeListener(OnPageChangeListener delegate) {
            this.delegate = delegate;
            // Stays -1 until the first scroll event is forwarded.
            this.lastPosition = -1;
        }



        /**
         * Mirrors the viewpager using the current adapter for position changes.
         *
         * @param position
         *         The position.
         *
         * @return The mirrored position, or the original position if there is no adapter.
         */
        private int reverse(int position) {
            // getAdapter returns the unwrapped delegate; its count equals the wrapper's.
            PagerAdapter adapter = getAdapter();

            // We mirror in a very simple manner of an index 0 element being
            // number adapterCount - 1.
            return (adapter != null) ? (adapter.getCount() - position - 1) : position;
        }


        @Override
        public void onPageScrollStateChanged(int state) {
            // Events raised by setCurrentItemWithoutNotification are dropped here. Only wrapped
            // listeners check this flag, so listeners added outside RTL are never suppressed.
            if ( !notificationSuppressed) {
                this.delegate.onPageScrollStateChanged(state);
            }
        }


        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if ( !notificationSuppressed) {
                // If we have any offset, then assume that we have scrolled by one and mirror the
                // next position.
                lastPosition = reverse(((positionOffset != 0) || (positionOffsetPixels != 0)) ?
                        position + 1 : position);

                // We also have to mirror the offset: a non-zero offset becomes one page minus
                // the offset.
                float mirroredPositionOffset = (positionOffset > 0) ? (1.0f - positionOffset) :
                        positionOffset;

                this.delegate.onPageScrolled(lastPosition, mirroredPositionOffset,
                        positionOffsetPixels);
            }
        }


        @Override
        public void onPageSelected(int position) {
            if ( !notificationSuppressed) {
                // With 5 pages, raw 0 is reported as 4.
                this.delegate.onPageSelected(reverse(position));
            }
        }
    }

    /**
     * Installed only in RTL, so raw ViewPager index i maps to delegate index count - 1 - i.
     */
    private class RtlPagerAdapter extends DelegatingPagerAdapter {
        /**
         * The last count obtained via {@link #getCount()}. This is used to perform the math of
         * positioning ourselves in RTL and to detect count changes.
         */
        private int lastCount;



        /**
         * Creates a new instance.
         *
         * @param delegate
         *         The delegate adapter.
         *
         */
        public RtlPagerAdapter(PagerAdapter delegate) {
            super(delegate);
            // Starts equal to the count, so a handleCountChange right after construction does
            // nothing.
            this.lastCount = delegate.getCount();
        }



        /**
         * Handles the change in count of the delegate adapter. We will simply adjust the current
         * item.
         */
        private void handleCountChange() {
            // The target goes through the overridden setCurrentItem and is mirrored against the
            // new count: going from 3 to 5 pages, logical 2 becomes raw 5 - 2 - 1 = 2. An old
            // count of 0 gives target 0.
            int count = getCount();

            if (count != lastCount) {
                // move to the last item of the previous count, without notifying listeners
                int lastItem = lastCount - 1;

                setCurrentItemWithoutNotification(Math.max(0, lastItem));
                lastCount = count;
            }
        }

        /**
         * Simply mirrors the ViewPager's current item.
         *
         * @param position
         *         The position.
         *
         * @return The mirrored position.
         */
        private int reverse(int position) {
            return getCount() - position - 1;
        }


        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, reverse(position), object);
        }


        @Override
        public int getItemPosition(Object object) {
            // Negative results are flags, not indices, and pass through unmirrored.
            int position = super.getItemPosition(object);
            return (position >= 0) ? reverse(position) : position;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            return super.getPageTitle(reverse(position));
        }


        @Override
        public float getPageWidth(int position) {
            return super.getPageWidth(reverse(position));
        }


        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            return super.instantiateItem(container, reverse(position));
        }


        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Mirrors against lastCount, not the live count used by the other overrides.
            super.setPrimaryItem(container, lastCount - position - 1, object);
        }
    }



    public RtlViewPager(Context context) {
        super(context);
    }


    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    /**
     * A map of listeners we are currently using. To remove the mirrored listener that we may have
     * created, we store all the listeners we register here. Upon removal, we first check if this map
     * has a mirrored object. If not, we will just pass our requests through.
     */
    private final Map<OnPageChangeListener, RtlPageChangeListener> listenerMap = new androidx.collection.ArrayMap<OnPageChangeListener, RtlPageChangeListener>(1);

    /**
     * Listens for changes in the adapter (such as a change in cardinality).
     */
    private DataSetObserver adapterObserver;

    /**
     * Rather than writing for a mirrored position everywhere, this is set temporarily when things
     * are to be mirrored manually.
     */
    private boolean notificationSuppressed;



    /**
     * Listens for changes to the underlying adapter.
     */
    private void observeAdapter(PagerAdapter adapter) {
        // Registers at most one observer, then checks the count at once to catch changes made
        // while no observer was attached, such as while detached.
        if (adapter instanceof RtlPagerAdapter) {
            if (adapterObserver == null) {
                RtlPagerAdapter rtlAdapter = ((RtlPagerAdapter) adapter);

                adapter.registerDataSetObserver(adapterObserver =
                        new AdapterDataObserver(rtlAdapter));
                rtlAdapter.handleCountChange();
            }
        }
    }

    /** Makes sure the current adapter is observed (registers the observer if it is missing) and its count is current. */
    public void validateDatasetObserver() {
        observeAdapter(super.getAdapter());
    }

    /**
     * Unregisters any listeners.
     */
    private void unobserveAdapter() {
        // Uses super.getAdapter because the public getAdapter returns the delegate, which never
        // holds this observer.
        PagerAdapter adapter = super.getAdapter();

        if (adapter instanceof RtlPagerAdapter) {
            if (adapterObserver != null) {
                adapter.unregisterDataSetObserver(adapterObserver);
                adapterObserver = null;
            }
        }
    }

    /**
     * Mirrors the selected position.
     *
     * @param position
     *         The position.
     *
     * @return The mirrored position.
     */
    private int mirrorIndex(int position) {
        // Negative positions pass unchanged. In RTL with no adapter the result is 0; with 4 pages,
        // logical 1 maps to raw 2.
        if (position >= 0) {
            if (isRtl()) {
                PagerAdapter adapter = getAdapter();

                // We mirror in a very simple manner of an index 0 element being
                // number adapterCount - 1. If null, then we obviously return an index of 0.
                return (adapter == null) ? 0 : (adapter.getCount() - position - 1);
            }
        }

        return position;
    }

    /**
     * Updates our current state to the delegate ViewPager without notifying our listeners.
     *
     * @param position
     *         The position.
     */
    private void setCurrentItemWithoutNotification(int position) {
        // smoothScroll is false so the move completes within this call, while the flag is still
        // set.
        notificationSuppressed = true;
        setCurrentItem(position, false);
        notificationSuppressed = false;
    }



    @Override
    public void addOnPageChangeListener(OnPageChangeListener listener) {
        if (isRtl()) {
            RtlPageChangeListener mirroredListener = new RtlPageChangeListener(listener);

            // The wrapper is kept so removal can find it; add and remove must see the same isRtl
            // result for that lookup to match.
            this.listenerMap.put(listener, mirroredListener);
            listener = mirroredListener;
        }

        super.addOnPageChangeListener(listener);
    }


    @Override
    public void fakeDragBy(float xOffset) {
        // Drag offsets are negated outside RTL and passed through unchanged in RTL.
        if ( !isRtl()) {
            xOffset = -xOffset;
        }

        super.fakeDragBy(xOffset);
    }


    @Override
    public PagerAdapter getAdapter() {
        // Callers get back the adapter they set, never the RTL wrapper.
        PagerAdapter adapter = super.getAdapter();

        // This is a decorator for the underlying adapter. We only return the underlying adapter
        // as it is more "correct" in RTL as it should be presented to the user as they see
        // it.
        return (adapter instanceof RtlPagerAdapter) ? ((RtlPagerAdapter) adapter).getDelegate() :
                adapter;
    }


    @Override
    public int getCurrentItem() {
        // Returns the logical index: in RTL with 5 pages, raw 4 is reported as 0.
        return mirrorIndex(super.getCurrentItem());
    }


    /**
     * Checked on every call, not cached, so a locale change alters mirroring at once, while
     * wrapping of listeners and the adapter is decided only when they are added.
     */
    protected boolean isRtl() {
        // RTL needs API 17 or higher, RTL support in the app and an RTL locale.
        return RtlUtils.isRtlLayout();
    }


    @Override
    protected void onAttachedToWindow() {
        // The observer was removed on detach; this re-registers it and picks up any count change
        // made meanwhile.
        super.onAttachedToWindow();

        // Start observing the current adapter again.
        observeAdapter(super.getAdapter());
    }


    @Override
    protected void onDetachedFromWindow() {
        // Ensure that we clean up the adapter
        unobserveAdapter();
        super.onDetachedFromWindow();
    }


    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects only state produced by onSaveInstanceState; any other Parcelable type fails this
        // cast.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.superState);

        // If our layout direction changed, then we push our saved item.
        if (savedState.savedRtl != isRtl()) {
            // When the direction is unchanged, the superclass has already restored the raw index.
            // Otherwise the saved logical index is applied again, mirrored for the new direction.
            setCurrentItem(savedState.position, false);
        }
    }


    @Override
    public Parcelable onSaveInstanceState() {
        return new SavedState(super.onSaveInstanceState(), getCurrentItem(), isRtl());
    }


    /**
     * In RTL the wrapper is looked up and removed from the map; a listener added outside RTL has
     * no entry there.
     */
    @Override
    public void removeOnPageChangeListener(OnPageChangeListener listener) {
        // We retrieve the mirrored listener and use that.
        super.removeOnPageChangeListener(isRtl() ? this.listenerMap.remove(listener) : listener);
    }


    @Override
    public void setAdapter(PagerAdapter adapter) {
        // Clean up any prior observers.
        unobserveAdapter();

        // Only a non-null adapter in RTL gets wrapped.
        boolean wasRtl = (adapter != null) && isRtl();

        // The observer is attached to the wrapper before the superclass sees it; its immediate
        // count check does nothing because lastCount was just set.
        if (wasRtl) {
            // We wrap the adapter before we register the observers. This is so we can negate the
            // index and have the same semantics as RTL for the ViewPager index.
            adapter = new RtlPagerAdapter(adapter);

            // Keep tabs on our adapter and adjust the position if it changes
            observeAdapter(adapter);
        }

        super.setAdapter(adapter);

        // In RTL we reset the item to 0 so that the user sees element 0 first.
        if (wasRtl) {
            // Goes through mirrorIndex, so with 4 pages the raw index becomes 3, the rightmost
            // page, and listeners are not notified.
            setCurrentItemWithoutNotification(0);
        }
    }


    @Override
    public void setCurrentItem(int position) {
        // Callers pass logical indices; they are mirrored to raw ones here.
        super.setCurrentItem(mirrorIndex(position));
    }


    @Override
    public void setCurrentItem(int position, boolean smoothScroll) {
        super.setCurrentItem(mirrorIndex(position), smoothScroll);
    }
}
