/*
 * Callback that is handed a card's badge, image and name views together with its CardData.
 */
package home.cards;

import android.widget.ImageView;
import android.widget.TextView;

import app.pager.model.CardData;

public  interface  CardClickListener {

    void onCardClick(TextView redPoint, ImageView imageView, TextView nameView, CardData data);
}
