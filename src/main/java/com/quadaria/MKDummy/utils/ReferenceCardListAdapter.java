package com.quadaria.MKDummy.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.quadaria.MKDummy.R;
import com.quadaria.MKDummy.models.ReferenceCard;

import java.util.List;

public class ReferenceCardListAdapter extends ArrayAdapter<ReferenceCard> {

    private final Context mContext;
    private final List<ReferenceCard> cards;

    public ReferenceCardListAdapter(Context context, int resource, List<ReferenceCard> cards) {
        super(context, resource, cards);
        mContext = context;
        this.cards = cards;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;

        // Check if an existing view is being reused, otherwise inflate the view
        if (view == null) {
            // attachToRoot is false so the parent supplies layout params without the view being
            // added; the list adds it itself.
            view = LayoutInflater.from(getContext()).inflate(R.layout.list_item, parent, false);
        }

        // Use list item data object at this position
        ReferenceCard card = cards.get(position);

        // A null entry leaves the view exactly as inflated or recycled.
        if (card != null) {
            // Lookup view for data population
            TextView tvName = view.findViewById(R.id.list_item_text);
            if (tvName != null){
                // Populate the data into the template view using the data object
                String titleText = card.getTitle();
                // The type is appended only when it is non-empty. For title "A" and type "B" the
                // text is "A (B)".
                if (card.getType() != null && card.getType().length() > 0) {
                    titleText += " (" + card.getType() + ")";
                }
                tvName.setText(titleText);
            }

            // Lookup view for data population
            if (card.getImage() != null && card.getImage().length() > 0){
                ImageView imageView = view.findViewById(R.id.list_item_image);
                // Populate the data into the template view using the data object
                int imageId = mContext.getResources().getIdentifier(card.getImage(), "drawable", getContext().getPackageName());
                if (imageId > 0) {
                    imageView.setImageDrawable(ResourcesCompat.getDrawable(mContext.getResources(), imageId, null));
                }
            }
        }
        // Return the completed view to render on screen
        return view;
    }
}
