package app.home.view;

import android.graphics.Typeface;
import android.widget.ImageView;
import android.widget.TextView;

import home.cards.CardClickListener;
import app.pager.model.CardData;

import g.p.b.o;

public final class DefaultTypefaceBinder implements CardClickListener {
    @Override
    public void onCardClick(TextView textView, ImageView imageView, TextView textView2, CardData cardData) {
        if (textView == null) {
            o.a("redPoint");
            throw null;
        } else if (imageView == null) {
            o.a("img");
            throw null;
        } else if (textView2 == null) {
            o.a("title");
            throw null;
        } else if (cardData != null) {
            textView2.setTypeface(Typeface.DEFAULT);
        } else {
            o.a("pager");
            throw null;
        }
    }
}
