package com.quadaria.MKDummy.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;

import com.quadaria.MKDummy.models.ImageValuePair;

import java.util.List;

/**
 * Toggles a value selection from an array of images, with corresponding values
 *
 * Only one image may be selected at a time
 *
 */
public class ImageSelector<T> extends LinearLayout {
    // construct
    private final Context mContext;

    // current
    private T curValue;

    public ImageSelector(final Context context) {
        super(context);
        mContext = context;
        commonSetup();
    }

    public ImageSelector(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        commonSetup();
    }

    private void commonSetup() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
    }

    /**
     * @return Value of the currently-selected image
     */
    public T getSelectedValue() {
        // Null until setImageValues runs, and still null after it receives an empty list.
        return curValue;
    }

    /**
     * Populate the list of possible values
     *
     * @param values Values to map out with selectable images
     */
    public void setImageValues(final List<ImageValuePair<T>> values) {
        // Old images and the old selection are cleared first, so repeated calls replace rather
        // than append. curValue must be null for the first-image default below to fire.
        this.removeAllViews();
        this.curValue = null;

        ImageSelection<T> imgSelect;
        for (ImageValuePair<T> imgValuePair : values) {
            imgSelect = new ImageSelection<>(mContext);

            // from bitmap
            imgSelect.setImageBitmap(imgValuePair.getImage());
            // A null value leaves curValue null, so the next image is also marked selected.
            imgSelect.setValue(imgValuePair.getValue());

            // sane padding
            imgSelect.setPadding(15, 10, 15, 10);

            // first one default selected
            if (this.curValue == null) {
                imgSelect.setSelected(true);
                this.curValue = imgValuePair.getValue();
            }

            // The value comes from the clicked view rather than the loop variable, so each image
            // selects its own value.
            imgSelect.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (v instanceof ImageSelection) {
                        final ImageSelection<T> imgSelect = (ImageSelection<T>) v;
                        selectValue(imgSelect.getValue());
                    }
                }
            });

            this.addView(imgSelect);
        }
    }

    /*
     * Sets the given value to selected and unselects others
     */
    private void selectValue(final T selectionValue) {
        // Every child's look is rebuilt from equals(), so images with equal values all show as
        // selected together.
        this.curValue = selectionValue;

        View curView;
        ImageSelection imgSelect;

        for (int j = 0; j < this.getChildCount(); j++) {
            curView = this.getChildAt(j);
            if (curView instanceof ImageSelection) {
                imgSelect = (ImageSelection) curView;
                imgSelect.setSelected(
                        selectionValue.equals(imgSelect.getValue())
                );
            }
        }
    }

    /*
     * Clickable image with backing value
     */
    private class ImageSelection<V extends T> extends AppCompatImageView {
        // current
        private V value;

        public ImageSelection(final Context context) {
            super(context);
        }

        /**
         * @param val Backing value of the image
         */
        void setValue(final V val) {
            this.value = val;
        }

        /**
         * @return Backing value of the image
         */
        V getValue() {
            return this.value;
        }

        /**
         * Changes the selected/unselected UI style
         */
        @Override
        public void setSelected(final boolean selected) {
            // Only the background changes. super.setSelected is not called, so the view's own
            // selected flag is left alone.
            if (selected) {
                this.setBackgroundColor(Color.LTGRAY);
            } else {
                this.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

}
