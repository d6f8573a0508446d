/*
 * Shows or hides the pay page's service image, depending on the image field of the page answer.
 */
package pay.fragment;

import android.view.View;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;

/**
 * Shows the pay page's service picture, when the pay service has one.
 */
public class IntroducerCallback implements ResultCallback {
    private final PayFragment fragment;

    public IntroducerCallback(PayFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResult(Object result) {
        if (!fragment.isAdded()) return;
        JsonObject page = (JsonObject) result;
        // A null answer, or one without an image, hides the view, so no earlier picture stays
        // shown.
        if (page == null || !page.has("image")) {
            fragment.introducerImage.setVisibility(View.GONE);
            return;
        }
        fragment.introducerImage.setVisibility(View.VISIBLE);
        // Glide.with(fragment) ties the load to the fragment's lifecycle.
        Glide.with(fragment).load(page.get("image").getAsString()).into(fragment.introducerImage);
    }
}
