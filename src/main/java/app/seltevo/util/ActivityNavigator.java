package app.seltevo.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public final class ActivityNavigator {

    public static final ActivityNavigator INSTANCE = new ActivityNavigator();

    // bit 4 of the mask drops the bundle, bit 8 selects the default flags
    public static void startActivity(ActivityNavigator activityNavigator, Context context, Class cls, Bundle bundle, int i, int i2) {
        if ((i2 & 4) != 0) {
            bundle = null;
        }
        activityNavigator.startActivity(context, cls, bundle, (i2 & 8) != 0 ? 536870912 : i);
    }

    public final void startActivity(Context context, Class<?> cls, Bundle bundle, int i) {
        Intent intent = new Intent(context, cls);
        intent.setFlags(i);
        if (context != null) {
            if (bundle != null) {
                intent.putExtra("intentValueKey", bundle);
            }
            context.startActivity(intent);
        }
    }

}
