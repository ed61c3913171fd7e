/*
 * A horizontal RecyclerView whose items are bare FrameLayout holders. Each bind asks the page
 * adapter for a tab view and offers the holder's current child as the view to reuse. Selection is
 * a single index: changing it rebinds the old and the new tab, so the transition listener restyles
 * them, and scrolls the new tab into view. A tab click selects the tab and then reports it to the
 * OnTabClickListener. The number of tabs always follows the page adapter's getCount.
 */
package com.taltalia.myeditor.editorx.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Horizontal tab strip of a ViewPagerController: one tab view per page (from the page adapter's
 * getTabView), the selected tab styled through the transition listener and kept in view.
 */
public class RecyclerIndicatorView extends RecyclerView {

    private ScrollCallbacks.ScrollListener transitionListener;
    private EditorViewPager.ViewPagerAdapter pageAdapter;
    private OnTabClickListener tabClickListener;
    /**
     * Starts at 0, so the first tab counts as selected before any call.
     */
    private int selectedPosition;
    private final TabAdapter tabAdapter = new TabAdapter();

    public RecyclerIndicatorView(Context context) {
        this(context, null);
    }

    public RecyclerIndicatorView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerIndicatorView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(tabAdapter);
    }

    public void setOnTransitionListener(ScrollCallbacks.ScrollListener listener) {
        this.transitionListener = listener;
        // Rebinds every tab so the tabs already shown get styled by the new listener.
        tabAdapter.notifyDataSetChanged();
    }

    public void setOnTabClickListener(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * Package-private: EditorViewPager.setAdapter is the only caller that sets it.
     */
    void setPageAdapter(EditorViewPager.ViewPagerAdapter adapter) {
        this.pageAdapter = adapter;
        tabAdapter.notifyDataSetChanged();
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        int old = selectedPosition;
        selectedPosition = position;
        // Only the two affected tabs are rebound; for example, moving from 0 to 2 rebinds tabs 0
        // and 2.
        tabAdapter.notifyItemChanged(old);
        tabAdapter.notifyItemChanged(position);
        // Scrolls only to a position that exists. For example, -1 or a position equal to the tab
        // count leaves the scroll where it is.
        if (position >= 0 && position < tabAdapter.getItemCount()) {
            scrollToPosition(position);
        }
    }

    public void refresh() {
        tabAdapter.notifyDataSetChanged();
    }

    public interface OnTabClickListener {
        void onTabClick(int position);
    }

    private class TabAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // The wrapper lets the adapter's tab view be swapped on each bind. It is as wide as
            // its content and as tall as the strip.
            android.widget.FrameLayout holderView = new android.widget.FrameLayout(parent.getContext());
            holderView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(holderView) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
            ViewGroup container = (ViewGroup) holder.itemView;
            // When the adapter returns the same view it was offered, nothing is removed or
            // re-added.
            View reuse = container.getChildCount() > 0 ? container.getChildAt(0) : null;
            View tab = pageAdapter.getTabView(position, reuse, container);
            if (tab != reuse) {
                container.removeAllViews();
                if (tab != null) {
                    // Detaches the tab view from any other parent before adding it, since a view
                    // can have only one parent.
                    if (tab.getParent() instanceof ViewGroup) {
                        ((ViewGroup) tab.getParent()).removeView(tab);
                    }
                    container.addView(tab);
                }
            }
            if (tab != null && transitionListener != null) {
                // The offset here is only ever 1 for the selected tab or 0 for the others. Values
                // in between are never produced by this strip.
                transitionListener.updateTab(tab, position, position == selectedPosition ? 1f : 0f);
            }
            holder.itemView.setSelected(position == selectedPosition);
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time rather than captured at bind time,
                    // because items may have moved. A click while an update is pending, which
                    // gives NO_POSITION, is ignored.
                    int pos = holder.getAdapterPosition();
                    if (pos == NO_POSITION) {
                        return;
                    }
                    setSelectedPosition(pos);
                    if (tabClickListener != null) {
                        tabClickListener.onTabClick(pos);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return pageAdapter == null ? 0 : pageAdapter.getCount();
        }
    }
}
