/*
 * Binds each voice-changer preset to a row showing its icon and title, a focus marker on the
 * selected preset, and paid-feature badges on the self row. Tapping an icon stores the preset in
 * selectedPreset, hands it to the listener and rebinds every row. During that rebind, the row that
 * is now selected starts the shared SpinIndicator, which rotates its focus view once per tap.
 * selectedPreset is shared by the click handlers, setSelectedPreset and the binding code.
 */
package com.taltalia.myeditor.editor.clipedit.sound;

import androidx.recyclerview.widget.RecyclerView;

import android.animation.ValueAnimator;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.display.DimenUtils;
import com.taltalia.myeditor.module.iap.business.auth.VipFuncCache;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;

import java.util.List;

/**
 * 变声菜单
 */
class MagicSoundAdapter extends RecyclerView.Adapter {
    /**
     * Inflated for every row; the layout must contain each id that PresetViewHolder looks up.
     */
    private static final int itemLayoutRes = R.layout.editor_clip_view_item_magic_sound;

    private Context context;
    private List<MagicSoundPresets.MagicSoundPreset> presets;
    /**
     * Matched by reference in bindPreset, so it must be one of the instances in presets, such as
     * those findPreset returns.
     */
    private MagicSoundPresets.MagicSoundPreset selectedPreset;
    private OnPresetClickListener listener;
    /**
     * One indicator serves all rows, so only one focus view spins at a time.
     */
    private SpinIndicator rotationHelper = new SpinIndicator();

    /**
     * 选项点击监听
     */
    interface OnPresetClickListener {
        void onPresetSelected(MagicSoundPresets.MagicSoundPreset preset);
    }

    /**
     * Spins one view through a 2-second turn; pendingCount counts taps not yet matched with a
     * spin, so rebinds from scrolling or setSelectedPreset do not restart the animation.
     */
    private static class SpinIndicator {
        private int pendingCount = 0;
        private View targetView;
        private ValueAnimator animator;
        private ValueAnimator.AnimatorUpdateListener updateListener = new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if (targetView == null) {
                    if (animator != null && animator.isRunning()) {
                        animator.cancel();
                    }
                    return;
                }

                // The animated fraction 0..1 maps to -90..270 degrees; for example, halfway (0.5)
                // gives 90.
                targetView.setRotation(animation.getAnimatedFraction() * 360 - 90);
            }
        };

        private void markPending() {
            pendingCount++;
        }

        /**
         * Each spin uses up one pending mark; a null view or no pending mark returns without using
         * one.
         */
        private void startSpin(View view) {
            if (view == null) {
                return;
            } else if (pendingCount <= 0) {
                return;
            } else {
                pendingCount--;
            }

            // Retargeting leaves the previous view at whatever rotation it last received.
            targetView = view;
            // The animator is created once and reused; a running one is cancelled so the new spin
            // starts from the beginning.
            if (animator == null) {
                animator = ValueAnimator.ofFloat(0, 1).setDuration(2000);
                animator.addUpdateListener(updateListener);
            } else if (animator.isRunning()) {
                animator.cancel();
            }
            animator.start();
        }
    }

    MagicSoundAdapter(Context context, MagicSoundPresets.MagicSoundPreset selected, List<MagicSoundPresets.MagicSoundPreset> presets, OnPresetClickListener listener) {
        this.context = context;
        this.presets = presets;
        this.listener = listener;
        this.selectedPreset = selected;
    }

    private MagicSoundPresets.MagicSoundPreset getPresetAt(int index) {
        // An empty list or an out-of-range index yields null, which bindPreset treats as nothing
        // to bind.
        if (presets == null || presets.isEmpty() || index < 0 || index >= presets.size()) {
            return null;
        }
        return presets.get(index);
    }

    public PresetViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        return new PresetViewHolder(LayoutInflater.from(context).inflate(itemLayoutRes, parent, false));
    }

    void setSelectedPreset(MagicSoundPresets.MagicSoundPreset selected) {
        // A null selection is ignored, so the current highlight stays; otherwise every row is
        // rebound.
        if (selected == null) {
            return;
        }

        this.selectedPreset = selected;
        notifyDataSetChanged();
    }

    public void bindPreset(PresetViewHolder holder, int position) {
        final MagicSoundPresets.MagicSoundPreset preset = getPresetAt(position);
        if (preset == null) {
            return;
        }

        holder.iconView.setImageResource(preset.iconRes);
        holder.iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The self row never shows the focus marker, so tapping it adds no pending spin.
                if (!preset.isSelf) {
                    rotationHelper.markPending();
                }

                // The selection changes only when a listener is present; the rebind then lets
                // startSpin use the pending mark.
                if (listener != null) {
                    selectedPreset = preset;
                    listener.onPresetSelected(selectedPreset);
                    notifyDataSetChanged();
                }
            }
        });
        holder.titleView.setText(preset.titleRes);

        // The self preset is never highlighted, even while it is selectedPreset.
        boolean selected = selectedPreset == preset && !preset.isSelf;
        if (selected) {
            rotationHelper.startSpin(holder.focusView);
        }
        holder.focusView.setVisibility(selected ? View.VISIBLE : View.INVISIBLE);

        // The flag is read from VipFuncCache on every bind; badges appear only on the self row,
        // vipView for 1 and vipFreeView for 3.
        int vipFlag = VipFuncCache.getFuncType(IapProductType.MAGIC_SOUND.getId());
        holder.vipView.setVisibility(vipFlag == 1 && preset.isSelf ? View.VISIBLE : View.GONE);
        holder.vipFreeView.setVisibility(vipFlag == 3 && preset.isSelf ? View.VISIBLE : View.GONE);

        // Every row gets 12dp top padding; 7dp right padding is added only when the free badge is
        // shown.
        int hPadding = DimenUtils.dpToPixel(12);
        holder.itemView.setPadding(0, hPadding,
                vipFlag == 3 && preset.isSelf ? DimenUtils.dpToPixel(7) : 0, 0);
    }

    @Override
    public int getItemCount() {
        return presets != null ? presets.size() : 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates PresetViewHolder instances.
        bindPreset((PresetViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    /**
     * Looks up the row's child views once per inflated row.
     */
    static class PresetViewHolder extends RecyclerView.ViewHolder {
        private View focusView;

        private ImageView iconView;
        private ImageView vipFreeView;

        private TextView titleView;
        private View vipView;

        public PresetViewHolder(View view) {
            super(view);

            focusView = view.findViewById(R.id.v_focus);
            titleView = ((TextView) view.findViewById(R.id.tv_title));
            iconView = ((ImageView) view.findViewById(R.id.iv_icon));
            vipFreeView = ((ImageView) view.findViewById(R.id.iv_vip_free_of_time_limit));
            vipView = view.findViewById(R.id.iv_vip);
        }
    }
}
