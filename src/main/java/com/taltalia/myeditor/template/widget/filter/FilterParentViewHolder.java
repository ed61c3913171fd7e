/*
 * Row view for a FilterParent. bind copies the model's cover, name, new badge, lock icon, download
 * progress, selection and expansion state onto the views. The click handler, chosen by filter
 * type, selects a single filter, opens the store, or, for a group, expands, collapses, starts a
 * download or reports a locked group through the FilterListener. The library's click-to-toggle is
 * turned off, so only that handler drives expansion, and the revoke layout follows expansion for
 * GROUP rows. The handler uses the parent, filterType and listener from the latest bind, so bind
 * must run before any click.
 */
package com.taltalia.myeditor.template.widget.filter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bignerdranch.expandablerecyclerview.ParentViewHolder;
import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.imageloader.ImageLoader;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.business.auth.VipBadgeIcons;
import com.taltalia.myeditor.module.iap.business.auth.VipFuncCache;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.template.manager.TemplatePurchaseHelper;
import com.taltalia.myeditor.template.widget.filterview.FilterListener;
import com.taltalia.myeditor.template.widget.filterview.FilterType;
import com.taltalia.myeditor.util2.NetworkUtils2;
import com.taltalia.myeditor.xyui.RoundCornerImageView;

public class FilterParentViewHolder extends ParentViewHolder {

    private Context context;
    private RoundCornerImageView coverView;
    private ImageView newIconView;
    private TextView nameView;
    private ImageView selectedIconView;
    private RelativeLayout lockLayout;
    private ImageView lockIconView;
    private ImageView downloadIconView;
    private RelativeLayout revokeLayout;
    private DynamicLoadingImageView progressBarView;
    private TextView progressTextView;
    private LinearLayout progressLayout;

    private FilterParent parent;
    private FilterType filterType;
    private FilterListener listener;

    public FilterParentViewHolder(View itemView) {
        super(itemView);
        context = itemView.getContext();
        coverView = (RoundCornerImageView) itemView.findViewById(R.id.item_fitler_parent_cover);
        newIconView = (ImageView) itemView.findViewById(R.id.icon_fitler_parent_new);
        nameView = (TextView) itemView.findViewById(R.id.item_fitler_parent_name);
        revokeLayout = (RelativeLayout) itemView.findViewById(R.id.bg_filter_group_revoke);
        lockLayout = (RelativeLayout) itemView.findViewById(R.id.layout_filter_lock);
        lockIconView = (ImageView) itemView.findViewById(R.id.icon_filter_lock);
        downloadIconView = (ImageView) itemView.findViewById(R.id.iv_filter_download);
        progressLayout = (LinearLayout) itemView.findViewById(R.id.layout_download_progress);
        progressBarView = (DynamicLoadingImageView) itemView.findViewById(R.id.bg_download_progress);
        // The loading animation is attached once, when the holder is created, rather than on every
        // bind.
        ImageLoader.loadImage(R.drawable.xiaoying_cam_filter_download_loading, progressBarView);
        progressTextView = (TextView) itemView.findViewById(R.id.text_download_progress);
        selectedIconView = (ImageView) itemView.findViewById(R.id.bg_filter_single_selected);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (filterType) {
                    case SINGLE:
                        // The model is marked selected before the listener is called, so the
                        // listener already sees the updated flag.
                        parent.setSelected(true);
                        if (listener != null) {
                            listener.onSingleParentClicked(new FilterParentClick(getParentAdapterPosition(), parent));
                        }
                        break;
                    case GROUP:
                        FilterParentClick groupLock = new FilterParentClick(getParentAdapterPosition(), parent);
                        // Only lock statuses 2 and 3 reach the download and expand logic. Status 0
                        // goes to onLockedParentClicked, and any other value does nothing.
                        if (parent.getLockStatus() == 2
                                || parent.getLockStatus() == 3) {
                            // download status: 0 not downloaded, 1 downloading, 2 downloaded
                            if (parent.getDownloadStatus() == 2) {
                                // getAdapterPosition is -1 while the row has no current position,
                                // and expand or collapse is skipped then.
                                if (getAdapterPosition() >= 0) {
                                    if (isExpanded()) {
                                        collapseView();
                                    } else {
                                        // The listener is told before expandView runs, while the
                                        // row still reports itself collapsed.
                                        if (listener != null) {
                                            listener.onExpandParentClicked(groupLock);
                                        }
                                        expandView();
                                    }
                                }
                            } else if (parent.getDownloadStatus() == 0) {
                                // Download status 1 matches neither branch, so clicks during a
                                // download do nothing. With status 0, a failed network check drops
                                // the click and leaves the state unchanged.
                                if (!NetworkUtils2.checkNetwork(context, true)) {
                                    return;
                                } else {
                                    if (listener != null) {
                                        // Marks the model as downloading with progress 0 before
                                        // notifying; the row's views only change on the next bind.
                                        startDownload();
                                        listener.onDownloadParentClicked(groupLock);
                                    }
                                }
                            }
                        } else if (parent.getLockStatus() == 0) {
                            if (listener != null) {
                                listener.onLockedParentClicked(groupLock);
                            }
                        }
                        break;
                    case STORE:
                        if (listener != null) {
                            listener.onStoreClicked();
                        }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Picks the lock icon for a filter id. VIP and time-free templates first get the plain lock
     * image. Then, if IapManager3 says the filter still needs buying, a VipBadgeIcons badge is
     * chosen by the VipFuncCache type for the template filter product, with type one checked
     * before type three. Otherwise the earlier icon stays.
     */
    private void updateLock(String filterId) {
        if (TemplatePurchaseHelper.isVipTemplate(filterId) || TemplatePurchaseHelper.isTimeFreeTemplate(filterId)) {
            lockIconView.setImageResource(R.drawable.editor_lock_icon_20_n);
        }

        boolean needToPurchase = IapManager3.getInstance().isNeedToPurchase(filterId);
        boolean isOneVip = needToPurchase && VipFuncCache.isTypeOne(IapProductType.TEMPLATE_FILTER.getId());
        boolean isThreeVip = needToPurchase && VipFuncCache.isTypeThree(IapProductType.TEMPLATE_FILTER.getId());

        if (isOneVip) {
            lockIconView.setImageResource(VipBadgeIcons.getNormalBadge(1));
        } else if (isThreeVip) {
            lockIconView.setImageResource(VipBadgeIcons.getTimeLimitBadge(1));
        } else {
            return;
        }

    }

    /**
     * Returning false stops the library from toggling expansion on a row click, so the handler
     * above can check lock and download state first.
     */
    @Override
    public boolean shouldItemViewClickToggleExpansion() {
        return false;
    }

    private void startDownload() {
        parent.setDownloadStatus(1);
        parent.setDownloadProgress(0);
    }

    /**
     * Also sets downloadStatus to 2 on the model, so later binds take the downloaded branch.
     */
    private void hideDownload() {
        parent.setDownloadStatus(2);
        lockLayout.setVisibility(View.GONE);
        downloadIconView.setVisibility(View.GONE);
        progressBarView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.GONE);
    }

    public void bind(FilterParent parent, FilterListener listener, boolean showSelection) {
        this.parent = parent;
        this.listener = listener;

        filterType = parent.getFilterType();
        if (filterType == FilterType.STORE) {
            coverView.setImageResource(R.drawable.xiaoying_cam_icon_filter_store);
        } else if (!TextUtils.isEmpty(parent.getCover())) {
            ImageLoader.loadImage(context, parent.getCover(), coverView);
        } else {
            coverView.setImageResource(parent.getCoverResId());
        }

        // Same rule as for children: the name is only written when it differs and the new name is
        // not empty.
        if (TextUtils.isEmpty(nameView.getText()) || !nameView.getText().toString().equals(parent.getName())) {
            if (!TextUtils.isEmpty(parent.getName())) {
                nameView.setText(parent.getName());
            }
        }

        if (parent.isNew()) {
            newIconView.setVisibility(View.VISIBLE);
        } else {
            newIconView.setVisibility(View.GONE);
        }

        // Reset first because rows are recycled; only the in-progress branch below shows it again.
        progressLayout.setVisibility(View.GONE);

        // The lock layout shows for lock status 0 or 3 and hides for every other value, including
        // 2, which still reaches the download logic on click.
        if (parent.getLockStatus() != 3 && parent.getLockStatus() != 0) {
            lockLayout.setVisibility(View.GONE);
        } else {
            updateLock(parent.getRollCode());
            lockLayout.setVisibility(View.VISIBLE);
        }

        if (parent.getDownloadStatus() != 2) {
            // With a progress of 42 the download icon hides and the text reads "42%"; 0 shows the
            // icon, and -1 goes through hideDownload.
            if (parent.getDownloadProgress() == 0) {
                downloadIconView.setVisibility(View.VISIBLE);
            } else if (parent.getDownloadProgress() > 0 && parent.getDownloadProgress() < 100) {
                downloadIconView.setVisibility(View.GONE);
                progressBarView.setVisibility(View.VISIBLE);
                progressLayout.setVisibility(View.VISIBLE);
                progressTextView.setText(parent.getDownloadProgress() + "%");
            } else if (parent.getDownloadProgress() == -1) {
                hideDownload();
            }
        } else {
            downloadIconView.setVisibility(View.GONE);
        }

        if (this.parent.isSelected() && showSelection) {
            selectedIconView.setVisibility(View.VISIBLE);
        } else {
            selectedIconView.setVisibility(View.GONE);
        }

        // Uses the model's own expanded flag, so a recycled row matches the item it now shows.
        if (this.parent.isExpanded() && this.parent.getFilterType() == FilterType.GROUP) {
            revokeLayout.setVisibility(View.VISIBLE);
        } else {
            revokeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * When expanded, only GROUP parents get the revoke layout; any collapse hides it whatever the
     * type.
     */
    @Override
    public void setExpanded(boolean expanded) {
        super.setExpanded(expanded);
        if (expanded) {
            if (parent != null && parent.getFilterType() == FilterType.GROUP) {
                revokeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            revokeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * The flag is handled the opposite way to setExpanded: true hides the revoke layout, and false
     * shows it for GROUP parents.
     */
    @Override
    public void onExpansionToggled(boolean expanded) {
        super.onExpansionToggled(expanded);
        if (expanded) {
            revokeLayout.setVisibility(View.GONE);
        } else {
            if (parent != null && parent.getFilterType() == FilterType.GROUP) {
                revokeLayout.setVisibility(View.VISIBLE);
            }
        }
    }
}
