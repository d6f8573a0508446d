package app.home.view;

import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import home.cards.CardClickListener;
import app.pager.model.CardData;

import kotlin.jvm.internal.Intrinsics;

public final class DefaultTypefaceBinder implements CardClickListener {
    @Override
    public void onCardClick(TextView textView, ImageView imageView, TextView textView2, CardData cardData) {
        if (textView == null) {
            Intrinsics.checkNotNullParameter(null, "redPoint");
            throw null;
        } else if (imageView == null) {
            Intrinsics.checkNotNullParameter(null, "img");
            throw null;
        } else if (textView2 == null) {
            Intrinsics.checkNotNullParameter(null, "title");
            throw null;
        } else if (cardData != null) {
            textView2.setTypeface(Typeface.DEFAULT);
        } else {
            Intrinsics.checkNotNullParameter(null, "pager");
            throw null;
        }
    }
}
