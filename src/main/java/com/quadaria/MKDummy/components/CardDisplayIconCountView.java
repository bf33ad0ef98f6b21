/*
 * Draws the deck's remaining cards as overlapping card images, one stack per color in a fixed
 * order, with a spell overlay on any color that has a spell. onDeckChanged stores the deck and
 * invalidates, and the inner DrawView reads that deck when it draws. The outer view sets the
 * height from the card bitmap, and DrawView fills the space it is given. When the stacks are wider
 * than the view, the gaps between stacks shrink first. After that, the card spacing is squeezed.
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
import com.quadaria.MKDummy.models.ManaColor;

import java.util.ArrayList;
import java.util.List;

public class CardDisplayIconCountView extends CardDisplayView {
    /**
     * Set only by onDeckChanged, and read on every draw.
     */
    private CardDeck deck;

    private View drawView;

    private Bitmap redImg;
    private Bitmap blueImg;
    private Bitmap greenImg;
    private Bitmap whiteImg;
    private Bitmap woundImg;

    private Bitmap spellImg;

    public CardDisplayIconCountView(Context context) {
        super(context);
        commonSetup(context);
    }

    public CardDisplayIconCountView(Context context, AttributeSet attrs) {
        super(context, attrs);
        commonSetup(context);
    }

    @Override
    public void onDeckChanged(CardDeck deck) {
        // Only a reference is kept, so each draw reads the deck's counts at that moment.
        this.deck = deck;

        invalidate();
        // The pictures are painted by the child view, so invalidating this layout alone would not
        // repaint them.
        drawView.invalidate();
    }

    /**
     * The bitmaps must be decoded before DrawView is built, because its constructor copies them
     * into CardInfo entries.
     */
    private void commonSetup(Context context) {
        LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        li.inflate(R.layout.player_data_draw, this, true);

        this.redImg = BitmapFactory.decodeResource(getResources(), R.drawable.card_red);
        this.blueImg = BitmapFactory.decodeResource(getResources(), R.drawable.card_blue);
        this.greenImg = BitmapFactory.decodeResource(getResources(), R.drawable.card_green);
        this.whiteImg = BitmapFactory.decodeResource(getResources(), R.drawable.card_white);
        this.woundImg = BitmapFactory.decodeResource(getResources(), R.drawable.card_wound);

        this.spellImg = BitmapFactory.decodeResource(getResources(), R.drawable.card_spell_overlay);

        drawView = new DrawView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
        drawView.setLayoutParams(layoutParams);
        addView(drawView);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The 10 extra pixels give a 5 pixel margin above and below, matching the y offset of 5
        // used when drawing.
        int height = redImg.getHeight() + 10;

        // The child gets this view's width and the card-based height.
        drawView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.UNSPECIFIED));

        setMeasuredDimension(width, height);
    }


    private class DrawView extends View {
        /**
         * Gives the left-to-right order of the stacks, with wounds last.
         */
        private final List<CardInfo> cardOrder = new ArrayList<>();

        public DrawView(Context context) {
            super(context);
            cardOrder.add(new CardInfo(ManaColor.RED, redImg));
            cardOrder.add(new CardInfo(ManaColor.BLUE, blueImg));
            cardOrder.add(new CardInfo(ManaColor.GREEN, greenImg));
            cardOrder.add(new CardInfo(ManaColor.WHITE, whiteImg));
            cardOrder.add(new CardInfo(ManaColor.WOUND, woundImg));
        }

        @Override
        public void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            if (deck.countCardsRemaining() == 0) {
                return;
            }


            int cardWidth = redImg.getWidth();
            // Cards in a stack are offset by a third of a card, so each card after the first adds
            // a third of a card width.
            float stackSep = cardWidth / 3f;

            // Width needed to display all stacks side by side
            float stackWidth = 0f;
            int numStacks = 0;
            for (CardInfo cardInfo : cardOrder) {
                int count = deck.countCardsRemainingOfColor(cardInfo.getColor());
                float w = getStackWidth(count, cardWidth, stackSep);
                if (w > 0) {
                    stackWidth += w;
                    ++numStacks;
                }
            }

            if (numStacks > 0) {
                // Each gap between visible stacks is counted as one card width plus one stack
                // step.
                stackWidth += (numStacks - 1) * (cardWidth + stackSep);
            }

            // Gap between stacks
            float drawWidth = cardWidth;

            // Too many cards to draw in the available space
            if (stackWidth > getWidth()) {
                // This is the width left over if every remaining card were laid out as a single
                // run at the normal step. For example, with a view 220 wide, 5 cards, card width
                // 60 and step 20, that is 220 - (4*20 + 60) = 80.
                float newDrawWidth = getWidth() - ((deck.countCardsRemaining() - 1) * stackSep + cardWidth);
                // Shrink the gap between stacks if there is room left, otherwise drop the gap entirely
                if (newDrawWidth > 0) {
                    // Continuing the example with 2 stacks, each gap becomes 80 / 2 = 40, and it
                    // is never wider than one card.
                    float cardSep = newDrawWidth / numStacks;
                    if (cardSep > cardWidth) {
                        cardSep = cardWidth;
                    }
                    drawWidth = cardSep;
                } else {
                    // Compress stacks on overlap so cards stay on screen
                    stackSep = (getWidth() - cardWidth) / (deck.countCardsRemaining()-1.0f);
                    drawWidth = 0;
                }
            }

            // Draw each stack
            float xpos = 0;
            for (CardInfo cardInfo : cardOrder) {
                int numCards = deck.countCardsRemainingOfColor(cardInfo.getColor());
                if (numCards == 0) {
                    continue;
                }

                // If we've already drawn something, add stack separation
                xpos = xpos > 0 ? xpos + drawWidth : xpos;

                for (int i = 0; i < numCards; ++i) {
                    // Each card is drawn over the previous one, so the last card in a stack is
                    // fully visible.
                    canvas.drawBitmap(cardInfo.getCard(), xpos, 5, null);

                    // Draw a spell overlay on the last card in the stack
                    if (i == numCards - 1 && deck.hasSpellOfColor(cardInfo.getColor())) {
                        canvas.drawBitmap(spellImg, xpos, 5, null);
                    }
                    xpos += stackSep;
                }
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the sizes from the specs as given, so it fills the height the parent passed
            // in.
            int w = MeasureSpec.getSize(widthMeasureSpec);
            int h = MeasureSpec.getSize(heightMeasureSpec);
            setMeasuredDimension(w, h);
        }

        /**
         * For 3 cards of width 60 with a step of 20 this gives 60 + 2*20 = 100, and a color with
         * no cards takes no space.
         */
        private float getStackWidth(int cards, int cardWidth, float stackSep) {
            if (cards == 0) {
                return 0f;
            } else {
                return cardWidth + (cards - 1) * stackSep;
            }
        }
    }


    /**
     * Pairs a mana color with the bitmap used for its cards.
     */
    private static class CardInfo {
        private final ManaColor color;
        private final Bitmap card;

        CardInfo(ManaColor color, Bitmap card) {
            this.color = color;
            this.card = card;
        }

        ManaColor getColor() {
            return color;
        }

        Bitmap getCard() {
            return card;
        }
    }
}
