/*
 * Drives the effect editing bar. It looks up six buttons inside a given root view, registers
 * itself as their click handler, and turns each click into one call on an EffectBarListener,
 * chosen by which button was hit. The constructor does the lookup and binding. The listener is
 * supplied later through setListener, so clicks that arrive before then are dropped.
 * updateKeyframeIcon lets outside code switch the keyframe button between its add, delete and
 * disabled looks.
 */
package com.taltalia.myeditor.editorx.board.effect.mosaic;

import android.view.View;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.effect.ui.SimpleIconTextView;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;

public class EffectBarController implements View.OnClickListener {
    private EffectBarHost host;
    private View rootView;

    private View backView;
    private View addView;
    private View editView;
    private View copyView;
    private SimpleIconTextView keyframeView;
    private View deleteView;
    private EffectBarListener listener;

    /**
     * Updates the keyframe button: 1 = add, 2 = delete, 3 = disabled; other values are ignored.
     */
    public void updateKeyframeIcon(int type) {
        if (type == 1) {
            keyframeView.setEnabled(true);
            keyframeView.setImageViewRes(R.drawable.editorx_icon_keyframe_add);
        } else if (type == 2) {
            keyframeView.setEnabled(true);
            keyframeView.setImageViewRes(R.drawable.editorx_icon_keyframe_delete);
        } else if (type == 3) {
            keyframeView.setEnabled(false);
            keyframeView.setImageViewRes(R.drawable.editorx_ico_effect_key_disable);
        }

    }

    public void setListener(EffectBarListener listener) {
        this.listener = listener;
    }

    public EffectBarController(View rootView, EffectBarHost host) {
        this.rootView = rootView;
        this.host = host;
        // findViews must run first, because bindClicks dereferences the fields it fills and would
        // throw NullPointerException on any view left null.
        findViews();
        bindClicks();
    }

    private void bindClicks() {
        backView.setOnClickListener(this);
        addView.setOnClickListener(this);
        editView.setOnClickListener(this);
        copyView.setOnClickListener(this);
        keyframeView.setOnClickListener(this);

        deleteView.setOnClickListener(this);
    }

    private void findViews() {
        backView = rootView.findViewById(R.id.layout_back);
        addView = rootView.findViewById(R.id.sitv_add);
        editView = rootView.findViewById(R.id.sitv_edit);
        copyView = rootView.findViewById(R.id.sitv_copy);
        keyframeView = rootView.findViewById(R.id.sitv_keyframe);
        deleteView = rootView.findViewById(R.id.sitv_delete);


        // Tags the keyframe button with the KEY_FRAME product type through setVipShow, once, at
        // the moment the view is found.
        keyframeView.setVipShow(IapProductType.KEY_FRAME);
    }

    @Override
    public void onClick(View view) {
        if (listener == null) {
            return;
        }
        // Buttons are matched by view identity, so a view that is not one of the six falls through
        // every branch and does nothing.
        if (view.equals(backView)) {
            listener.back();
        } else if (view.equals(addView)) {
            listener.onAddClicked();
        } else if (view.equals(editView)) {
            listener.onEditClicked();
        } else if (view.equals(copyView)) {
            listener.onCopyClicked();
        } else if (view.equals(keyframeView)) {
            listener.onKeyframeClicked();
        } else if (view.equals(deleteView)){
            listener.delete();
        }
    }
}
