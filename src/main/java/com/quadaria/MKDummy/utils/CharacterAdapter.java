/*
 * Feeds a list widget one button per character that passes notSpecial, filtering once in the
 * constructor and keeping the array order. Each button shows the name, the shared click listener,
 * and the character's faction image scaled to 35 units high on its left. getView reuses a recycled
 * button only when its text already matches. getItem and getItemId return null and 0, so the
 * adapter supplies no item object or id.
 */
package com.quadaria.MKDummy.utils;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import androidx.core.content.res.ResourcesCompat;

import com.quadaria.MKDummy.R;
import com.quadaria.MKDummy.models.MKCharacter;

import java.util.ArrayList;
import java.util.List;

public class CharacterAdapter extends BaseAdapter {
    private final Context mContext;
    private final List<MKCharacter> characters;
    private final OnClickListener listener;
    /**
     * A single params instance is shared by every created button, and both dimensions wrap
     * content.
     */
    private final AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
            AbsListView.LayoutParams.WRAP_CONTENT,
            AbsListView.LayoutParams.WRAP_CONTENT);

    public CharacterAdapter(Context context, MKCharacter[] characters, OnClickListener listener){
        this.mContext = context;
        this.characters = new ArrayList<>();
        for(MKCharacter character : characters){
            if (character.notSpecial()) {
                this.characters.add(character);
            }
        }
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return characters.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressWarnings("deprecation")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Button btn;
        MKCharacter character = characters.get(position);
        // A recycled button is kept only when it already shows this position's character; it just
        // gets its left drawable reset to fully opaque. Otherwise a new button is configured.
        if (convertView == null || !character.getName().contentEquals(((Button) convertView).getText())) {
            // create a new View for each item referenced by the Adapter
            btn = new Button(mContext);

            btn.setText(character.getName());
            btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.dummy_name_button_text_size));
            btn.setOnClickListener(listener);
            btn.setLayoutParams(layoutParams);
            btn.setMinimumWidth(300);
            btn.setGravity(Gravity.CENTER);
            Drawable leftDrawable = ResourcesCompat.getDrawable(mContext.getResources(), character.getFactionImageResourceId(), null);
            // Alpha is forced to full both here and on reuse, so the left drawable is always fully
            // opaque when a row is returned.
            leftDrawable.setAlpha(255);
            scaleImage(mContext, leftDrawable, 35);
            btn.setCompoundDrawablePadding(25);
            // setCompoundDrawables relies on bounds already set on the drawable, which is why
            // scaleImage runs first.
            btn.setCompoundDrawables(leftDrawable,null,null,null);
        } else {
            btn = (Button) convertView;
            btn.getCompoundDrawables()[0].setAlpha(255);
        }

        return btn;
    }

    /**
     * Sets bounds so the drawable is newHeight density-independent pixels tall and keeps its
     * aspect ratio. For example, a 70x100 image asked for 35 at density 2 gets factor 0.35, width
     * 0.35*70*2 = 49 and height 35*2 = 70 pixels.
     */
    public static void scaleImage(Context context, Drawable drawable, int newHeight) {
        Rect newBounds = new Rect(0, 0, 0, 0);

        // Determine how much to scale: the dimension requested / the
        // dimension of the image
        int oldWidth = drawable.getIntrinsicWidth();
        int oldHeight = drawable.getIntrinsicHeight();
        float scaleByFactor = 1;
        // When the heights already match, the factor stays 1 and only density scaling applies.
        if (oldHeight != newHeight)
            scaleByFactor = (float) newHeight / oldHeight;

        // Set the new bounds
        float density=context.getResources().getDisplayMetrics().density;
        // The int cast truncates, so fractional pixels are dropped.
        newBounds.right = (int) (scaleByFactor * oldWidth * density);
        newBounds.bottom = (int) (newHeight * density);

        drawable.setBounds(newBounds);
    }
}
