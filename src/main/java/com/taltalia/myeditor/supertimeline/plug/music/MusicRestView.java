package com.taltalia.myeditor.supertimeline.plug.music;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.taltalia.myeditor.supertimeline.plug.BasePlugViewGroup;

/**
 * Fixed-size tile that stacks restIcon and themeImageView as identical centred iconSize squares.
 */
public class MusicRestView extends BasePlugViewGroup {

        private float preferredHeight;
        private float preferredWidth;

        private ImageView themeImageView;
        private float iconSize;

        private ImageView restIcon;

        @Override
        protected float computeHopeWidth() {
            return preferredWidth;
        }

        @Override
        protected float computeHopeHeight() {
            return preferredHeight;
        }


        /**
         * Exposed so callers can set the theme image.
         */
        public ImageView getThemeImageView() {
            return themeImageView;
        }


        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            // Centred on both axes; a 64 tile with a 24 icon gives the range 20 to 44.
            themeImageView.layout((int) ((getHopeWidth() - iconSize)/2), (int) ((getHopeHeight() - iconSize) / 2), (int) ((getHopeWidth() + iconSize) / 2), (int) ((getHopeHeight() + iconSize)/2));
            // Same rectangle as the theme image, so the two overlap fully and child draw order
            // decides which one shows.
            restIcon.layout((int) ((getHopeWidth() - iconSize)/2), (int) ((getHopeHeight() - iconSize) / 2), (int) ((getHopeWidth() + iconSize) / 2), (int) ((getHopeHeight() + iconSize)/2));
        }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childWidthMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (hopeWidth), View.MeasureSpec.EXACTLY);
        int childHeightMeasureSpec = View.MeasureSpec.makeMeasureSpec((int) (hopeHeight), View.MeasureSpec.EXACTLY);
        themeImageView.measure(widthMeasureSpec, heightMeasureSpec);
        restIcon.measure(widthMeasureSpec, heightMeasureSpec);
        // The size comes from the hope values and ignores the parent's specs.
        setMeasuredDimension((int) hopeWidth, (int) hopeHeight);
    }

        @Override
        public void setScaleRuler(float scaleRuler, long duration) {
            super.setScaleRuler(scaleRuler, duration);
        }

    protected MusicRestView() {
        super((Context) null, (AttributeSet) null);
    }
}
