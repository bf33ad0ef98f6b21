/*
 * Draws the number of cards left in the deck as a row of overlapping card backs. onDeckChanged
 * stores only the count and repaints the inner DrawView. When the row is too wide for the view,
 * the step between cards is squeezed, down to at least one pixel.
 */
package com.quadaria.MKDummy.components;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.quadaria.MKDummy.R;
import com.quadaria.MKDummy.models.CardDeck;

public class CardDisplayIconRemainingView extends CardDisplayView {
    private Bitmap cardImg;
    /**
     * Starts at 0, so nothing is drawn before the first deck update.
     */
    private int remaining = 0;

    private View drawView;

    public CardDisplayIconRemainingView(Context context) {
        super(context);
        commonSetup(context);
    }

    public CardDisplayIconRemainingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonSetup(context);
    }

    @Override
    public void onDeckChanged(CardDeck deck) {
        this.remaining = deck.countCardsRemaining();

        // Only the child paints, so only the child is invalidated.
        drawView.invalidate();
    }

    private void commonSetup(Context context) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.player_data_draw, this, true);

        drawView = new DrawView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        drawView.setLayoutParams(layoutParams);
        addView(drawView);

        // Decoding after DrawView is built works, because the bitmap is read only at measure and
        // draw time.
        this.cardImg = BitmapFactory.decodeResource(getResources(), R.drawable.card_back);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // 5 pixels of margin above and below the card, matching the y offset used in onDraw.
        int height = cardImg.getHeight() + 10;

        drawView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));

        setMeasuredDimension(width, height);
    }

    private class DrawView extends View {
        public DrawView(Context context) {
            super(context);
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            if (remaining == 0) {
                return;
            }


            int cardWidth = cardImg.getWidth();
            float stackSep = cardWidth / 3f;

            // Too many cards to draw in the available space
            float drawWidth = cardWidth + (remaining - 1) * stackSep;
            if (drawWidth > getWidth()) {
                // Compress drawing on overlap so cards stay on screen
                stackSep = (getWidth() - cardWidth) / (remaining-1.0f);
                if (stackSep < 1) {
                    // With a one pixel floor, a very large count can run past the right edge
                    // instead of stacking at one spot.
                    stackSep = 1;
                }
            }

            // Draw each card
            float xpos = 0;
            for (int i = 0; i < remaining; ++i) {
                canvas.drawBitmap(cardImg, xpos, 5, null);
                xpos += stackSep;
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(w, h);
        }
    }

}
