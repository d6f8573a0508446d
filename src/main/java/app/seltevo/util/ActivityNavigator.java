/*
 * Starts activities with an optional bundle under one fixed extra key. The static overload applies
 * a bit mask that can drop the bundle or replace the flags, then delegates to the instance method,
 * normally on the shared INSTANCE.
 */
package app.seltevo.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ActivityNavigator {

    public static final ActivityNavigator INSTANCE = new ActivityNavigator();

    // bit 4 of the mask drops the bundle, bit 8 selects the default flags
    public static void startActivity(ActivityNavigator activityNavigator, Context context, Class cls, Bundle bundle, int flags, int mask) {
        if ((mask & 4) != 0) {
            bundle = null;
        }
        // With mask 12 both bits apply: the bundle becomes null and the flags become
        // FLAG_ACTIVITY_SINGLE_TOP whatever was passed.
        activityNavigator.startActivity(context, cls, bundle, (mask & 8) != 0 ? Intent.FLAG_ACTIVITY_SINGLE_TOP : flags);
    }

    public final void startActivity(Context context, Class<?> cls, Bundle bundle, int flags) {
        Intent intent = new Intent(context, cls);
        // setFlags replaces every flag on the intent rather than adding to it.
        intent.setFlags(flags);
        if (context != null) {
            if (bundle != null) {
                // Receivers read the bundle back under "intentValueKey"; a null bundle adds no
                // extra.
                intent.putExtra("intentValueKey", bundle);
            }
            context.startActivity(intent);
        }
    }

}
