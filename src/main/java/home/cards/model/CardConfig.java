/*
 * A plain holder of look settings with no logic; every field is public and read by whatever draws
 * the cards. Defaults: transparent background, white badge text of size 24, dots 18 by 18, name
 * text 36 and corner radius 12, while margins, paddings, image sizes and imageStyle start at 0.
 */
package home.cards.model;

import android.graphics.Color;
import android.graphics.drawable.Drawable;

/**
 * How the cards of a PagerCardView look: sizes in pixels, colours, and imageStyle 0 for a
 * centre-cropped image, 1 for one with corners of imageRadius.
 */
public class CardConfig {
    public Drawable backgroundDrawable;
    public int backgroundColor = Color.TRANSPARENT;
    public int margin;
    public int marginLeft;
    public int marginRight;
    public int marginTop;
    public int marginBottom;
    public int padding;
    public int paddingLeft;
    public int paddingTop;
    public int paddingRight;
    public int paddingBottom;
    public int badgeTextSize = 24;
    public int badgeTextColor = Color.WHITE;
    public int badgeBackgroundColor = Color.parseColor("#FF3B30");
    public int dotWidth = 18;
    public int dotHeight = 18;
    public int imageWidth;
    public int imageHeight;
    public int nameTextSize = 36;
    public int nameTopMargin = -1;
    public int nameTextColor = Color.parseColor("#333333");
    public int imageStyle;
    public int imageRadius = 12;
}
