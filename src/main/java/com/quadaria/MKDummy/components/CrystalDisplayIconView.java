/*
 * Draws the player's crystals as a centered row of icons, grouped by color in a fixed order.
 * onCrystalsChanged stores the crystal store and repaints the inner DrawView, which reads the
 * counts at draw time. The spacing between icons spreads them across the width, up to one icon
 * width apart. When they do not fit, the spacing turns negative so they overlap.
 */
package com.quadaria.MKDummy.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.quadaria.MKDummy.R;
import com.quadaria.MKDummy.models.CrystalStore;
import com.quadaria.MKDummy.models.ManaColor;

import java.util.ArrayList;
import java.util.List;

public class CrystalDisplayIconView extends CrystalDisplayView {
    /**
     * Starts as a new store so onDraw has one to read before the first update.
     */
    private CrystalStore crystals = new CrystalStore();

    private View drawView;

    private Bitmap redImg;
    private Bitmap blueImg;
    private Bitmap greenImg;
    private Bitmap whiteImg;

    public CrystalDisplayIconView(Context context) {
        super(context);
        commonSetup(context);
    }

    public CrystalDisplayIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonSetup(context);
    }

    @Override
    public void onCrystalsChanged(CrystalStore crystals) {
        // Only a reference is kept, so each draw reads the counts current at that moment.
        this.crystals = crystals;

        drawView.invalidate();
    }

    private void commonSetup(Context context) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Bitmaps are decoded before DrawView is built, because its constructor copies them into
        // CrystalInfo entries.
        li.inflate(R.layout.player_data_draw, this, true);

        this.redImg = BitmapFactory.decodeResource(getResources(), R.drawable.crystal_red);
        this.blueImg = BitmapFactory.decodeResource(getResources(), R.drawable.crystal_blue);
        this.greenImg = BitmapFactory.decodeResource(getResources(), R.drawable.crystal_green);
        this.whiteImg = BitmapFactory.decodeResource(getResources(), R.drawable.crystal_white);

        drawView = new DrawView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        drawView.setLayoutParams(layoutParams);
        addView(drawView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // 5 pixels of margin above and below, matching the y offset of 5 in onDraw.
        int height = redImg.getHeight() + 10;

        drawView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));

        setMeasuredDimension(width, height);
    }


    private class DrawView extends View {
        /**
         * Gives the left-to-right order of the colors.
         */
        private final List<CrystalInfo> crystalOrder = new ArrayList<>();

        public DrawView(Context context) {
            super(context);
            crystalOrder.add(new CrystalInfo(ManaColor.RED, redImg));
            crystalOrder.add(new CrystalInfo(ManaColor.BLUE, blueImg));
            crystalOrder.add(new CrystalInfo(ManaColor.GREEN, greenImg));
            crystalOrder.add(new CrystalInfo(ManaColor.WHITE, whiteImg));
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            Log.d("here", "here");
            int numCrystals = 0;
            for (CrystalInfo crystalInfo : crystalOrder) {
                numCrystals += crystals.getNum(crystalInfo.getColor());
            }

            if (numCrystals == 0) {
                return;
            }

            int crystalWidth = redImg.getWidth();
            float rowWidth = crystalWidth * numCrystals;
            float freeWidth = getWidth() - rowWidth;
            // The free width is split among the gaps. With one crystal this divides by zero, and
            // the infinite result is capped to the icon width below.
            float crystalSep = freeWidth / (numCrystals-1);

            // For example, in a view 300 wide with 3 icons of width 40, the free width is 180 and
            // the spacing 90, capped to 40.
            if (crystalSep > crystalWidth) {
                crystalSep = crystalWidth;
            }

            // Center the row of crystals
            rowWidth += crystalSep * (numCrystals-1);
            // Continuing the example, the row is 120 + 2*40 = 200 wide, so the offset is 50. With
            // 4 icons of width 40 in a view 100 wide, the spacing is -20, so the icons overlap and
            // the offset is 0.
            float offset = (getWidth() - rowWidth) / 2;

            // Draw each crystal
            float xpos = 0;
            for (CrystalInfo crystalInfo : crystalOrder) {
                int count = crystals.getNum(crystalInfo.getColor());
                for (int i = 0; i < count; ++i) {
                    canvas.drawBitmap(crystalInfo.getCrystal(), offset + xpos, 5, null);
                    // xpos is a float, so the fractional gaps add up without drifting.
                    xpos += (crystalWidth + crystalSep);
                }
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Fills whatever size the parent gives it.
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(w, h);
        }
    }


    /**
     * Pairs a mana color with the bitmap used for its crystal icon.
     */
    private static class CrystalInfo {
        private final ManaColor color;
        private final Bitmap crystal;

        CrystalInfo(ManaColor color, Bitmap crystal) {
            this.color = color;
            this.crystal = crystal;
        }

        ManaColor getColor() {
            return color;
        }

        Bitmap getCrystal() {
            return crystal;
        }
    }
}
