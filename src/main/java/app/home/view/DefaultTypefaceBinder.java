/*
 * Handles a card click by setting the name view back to the default typeface, after requiring all
 * four arguments to be non-null; the red-point and image views are checked but never changed.
 */
package app.home.view;

import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import home.cards.CardClickListener;
import app.pager.model.CardData;

import kotlin.jvm.internal.Intrinsics;

public final class DefaultTypefaceBinder implements CardClickListener {
    @Override
    public void onCardClick(TextView redPoint, ImageView imageView, TextView nameView, CardData data) {
        if (redPoint == null) {
            Intrinsics.checkNotNullParameter(null, "redPoint");
            throw null;
        } else if (imageView == null) {
            Intrinsics.checkNotNullParameter(null, "img");
            throw null;
        } else if (nameView == null) {
            Intrinsics.checkNotNullParameter(null, "title");
            throw null;
        } else if (data != null) {
            nameView.setTypeface(Typeface.DEFAULT);
        } else {
            Intrinsics.checkNotNullParameter(null, "pager");
            throw null;
        }
    }
}
