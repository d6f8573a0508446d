/*
 * Keeps two flags across callbacks. A fling-phase pre-scroll sets userTouching. A touch
 * intercepted while that flag is set raises shouldStopFling, and the next pre-scroll then halts
 * the target view's own scroll. A fling-phase stop clears both flags. Separately,
 * removeFlingRunnable uses reflection to reach the base behavior's fling runnable and scroller and
 * cancel them. The four nested scroll callbacks log their arguments through the shared tag.
 */
package cn.lannoro.lib_public.behavior;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.OverScroller;
import android.widget.ScrollView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import kotlin.jvm.internal.Intrinsics;

import java.lang.reflect.Field;

import sdk.core.log.SdkDebugSettings;

import util.ext.ViewExtKt;

/**
 * AppBarLayout behavior that cancels the app bar's own fling when a new nested scroll starts or a
 * touch goes down. It can also stop the scrolling target during pre-scroll. Log lines appear only
 * when SdkDebugSettings.isDebug is true, but the message strings are built every time.
 */
public final class FlingBehavior extends AppBarLayout.Behavior {
    /**
     * ViewCompat.TYPE_NON_TOUCH, the fling phase of a nested scroll. userTouching and
     * shouldStopFling react only to this type.
     */
    public final int touchType;
    /**
     * Computed once when the behavior is built; the DOWN log in onInterceptTouchEvent computes its
     * own tag each time instead.
     */
    public final String tag = ViewExtKt.logTag(this);
    /**
     * True from a fling-phase pre-scroll until a fling-phase onStopNestedScroll; touch-phase
     * callbacks never change it.
     */
    public boolean userTouching;
    /**
     * Recomputed on every intercepted touch event as a copy of userTouching, and cleared with it
     * when the fling phase stops.
     */
    public boolean shouldStopFling;

    /**
     * CoordinatorLayout uses this constructor when the behavior is declared in layout XML; the
     * no-arg one below is for code that creates it directly.
     */
    public FlingBehavior(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        this.touchType = ViewCompat.TYPE_NON_TOUCH;
    }

    public FlingBehavior() {
        this.touchType = ViewCompat.TYPE_NON_TOUCH;
    }

    @Override
    public void onNestedPreScroll(final CoordinatorLayout coordinatorLayout, final AppBarLayout child, final View target, final int dx, final int dy, final int[] consumed, final int type) {
        // Each non-null parameter is checked first; Intrinsics throws on null, so the throw null
        // that follows is never reached.
        if (coordinatorLayout == null) {
            Intrinsics.checkNotNullParameter(null, "parent");
            throw null;
        }
        if (child == null) {
            Intrinsics.checkNotNullParameter(null, "child");
            throw null;
        }
        if (target == null) {
            Intrinsics.checkNotNullParameter(null, "target");
            throw null;
        }
        if (consumed == null) {
            Intrinsics.checkNotNullParameter(null, "consumed");
            throw null;
        }
        final String tag = this.tag;
        // The message is built before the debug test; int[] consumed prints as an array identity,
        // not as its contents.
        final String string = "onNestedPreScroll(parent:" + coordinatorLayout + ", child:" + child + ", target:" + target + ", dx:" + dx + ", dy:" + dy + ", consumed:" + consumed + ", type:" + type + ")";
        if (tag == null) {
            Intrinsics.checkNotNullParameter(null, "tag");
            throw null;
        }
        if (SdkDebugSettings.isDebug) {
            Log.i(tag, string == null ? "null" : string);
        }
        // A fling-phase pre-scroll marks userTouching until the matching stop callback clears it.
        if (type == this.touchType) {
            this.userTouching = true;
        }
        // The base behavior handles this event's dy before the stop below, so its result stands
        // even when the target is then halted.
        super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
        // shouldStopFling is set by onInterceptTouchEvent when a touch event arrives while
        // userTouching is true.
        if (this.shouldStopFling) {
           // RecyclerView is tested first; NestedScrollView does not extend ScrollView, so it
           // needs its own branch, and any other target yields null and is left alone.
           Class scrollerType = (target instanceof RecyclerView) ? RecyclerView.class:(target instanceof ScrollView) ? ScrollView.class:(target instanceof NestedScrollView) ?NestedScrollView.class:null;

            if(scrollerType!=null) {

                // RecyclerView has stopScroll; the two scroll views get a zero-distance smooth
                // scroll instead, which replaces their running fling animation.
                if (scrollerType == RecyclerView.class) {
                    ((RecyclerView) target).stopScroll();
                } else if (scrollerType == ScrollView.class) {
                    ((ScrollView) target).smoothScrollBy(0, 0);
                } else if (scrollerType == NestedScrollView.class) {
                    ((NestedScrollView) target).smoothScrollBy(0, 0);
                }
            }

        }
    }

    @Override
    public boolean onStartNestedScroll(final CoordinatorLayout coordinatorLayout, final AppBarLayout abl, final View view, final View target, final int nestedScrollAxes, final int type) {
        if (coordinatorLayout == null) {
            Intrinsics.checkNotNullParameter(null, "parent");
            throw null;
        }
        if (abl == null) {
            Intrinsics.checkNotNullParameter(null, "child");
            throw null;
        }
        if (view == null) {
            Intrinsics.checkNotNullParameter(null, "directTargetChild");
            throw null;
        }
        if (target == null) {
            Intrinsics.checkNotNullParameter(null, "target");
            throw null;
        }
        final String tag = this.tag;
        final String string = "onStartNestedScroll(parent:" + coordinatorLayout + ", child:" + abl + ", directTargetChild:" + view + ", target:" + target + ", nestedScrollAxes:" + nestedScrollAxes + ", type:" + type + ")";
        if (tag == null) {
            Intrinsics.checkNotNullParameter(null, "tag");
            throw null;
        }
        if (SdkDebugSettings.isDebug) {
            Log.i(tag, string == null ? "null" : string);
        }
        // The fling is cancelled before super decides whether to accept, so a previous fling stops
        // even if this nested scroll is declined.
        this.removeFlingRunnable(abl);
        return super.onStartNestedScroll(coordinatorLayout, abl, view, target, nestedScrollAxes, type);
    }

    @Override
    public void onStopNestedScroll(final CoordinatorLayout coordinatorLayout, final AppBarLayout abl, final View target, final int type) {
        if (coordinatorLayout == null) {
            Intrinsics.checkNotNullParameter(null, "parent");
            throw null;
        }
        if (abl == null) {
            Intrinsics.checkNotNullParameter(null, "child");
            throw null;
        }
        if (target == null) {
            Intrinsics.checkNotNullParameter(null, "target");
            throw null;
        }

        // Flags are cleared only when the fling phase ends; a touch-phase stop leaves them for the
        // fling that may follow.
        super.onStopNestedScroll(coordinatorLayout, abl, target, type);
        if (type == this.touchType) {
            this.userTouching = false;
            this.shouldStopFling = false;
        }
        final String tag = this.tag;
        final String string = "onStopNestedScroll(parent:" + coordinatorLayout + ", child:" + abl + ", target:" + target + ", type:" + type + ")";
        if (tag == null) {
            Intrinsics.checkNotNullParameter(null, "tag");
            throw null;
        }
        if (SdkDebugSettings.isDebug) {
            Log.i(tag, string == null ? "null" : string);
        }
    }

    // Cancels a running fling of the app bar through the behavior's private fields
    public final void removeFlingRunnable(final AppBarLayout appBarLayout) {
        try {
            final Field flingRunnableField = this.getFlingRunnableField();
            final Field scrollerField = this.getScrollerField();
            // getDeclaredField returns the base class's private field, so access must be opened
            // before get and set will work.
            flingRunnableField.setAccessible(true);
            scrollerField.setAccessible(true);
            final Runnable runnable = (Runnable)flingRunnableField.get(this);
            final OverScroller overScroller = (OverScroller)scrollerField.get(this);
            if (runnable != null) {
                final String tag = this.tag;
                if (tag == null) {
                    Intrinsics.checkNotNullParameter(null, "tag");
                    throw null;
                }
                if (SdkDebugSettings.isDebug) {
                    Log.i(tag, "存在flingRunnable");
                }
                // The pending runnable is removed from the app bar's queue and the field is set to
                // null, so a later read finds nothing pending.
                appBarLayout.removeCallbacks(runnable);
                flingRunnableField.set(this, null);
            }
            // Only an unfinished scroller is aborted; a finished or absent one is left alone.
            if (overScroller != null && !overScroller.isFinished()) {
                overScroller.abortAnimation();
            }
        }
        catch (NoSuchFieldException ex) {
            // A missing field only prints a stack trace; the method returns normally and any fling
            // keeps running.
            ex.printStackTrace();
        }
        catch (IllegalAccessException ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(final CoordinatorLayout coordinatorLayout, final AppBarLayout abl, final MotionEvent ev) {
        if (ev == null) {
            Intrinsics.checkNotNullParameter(null, "ev");
            throw null;
        }
        // shouldStopFling ends up equal to userTouching for every event, not only ACTION_DOWN; a
        // touch that arrives after a fling-phase pre-scroll sets it to true.
        this.shouldStopFling = false;
        if (this.userTouching) {
            this.shouldStopFling = true;
        }
        // A new touch cancels any app bar fling before the base handles the event.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            this.removeFlingRunnable(abl);
            // Logged only on DOWN, with the app bar's total scroll range at that moment.
            final String logTag = ViewExtKt.logTag(this);
            final String string = "onInterceptTouchEvent(DOWN): appbarTotalScrollRange=" + abl.getTotalScrollRange();

            if (SdkDebugSettings.isDebug) {
                Log.i(logTag, string == null ? "null" : string);
            }
        }
        // The base intercept decision is returned unchanged; this override only updates state.
        return super.onInterceptTouchEvent(coordinatorLayout, abl, ev);
    }

    /**
     * super is not called, so unconsumed deltas never reach the base behavior; this override only
     * logs.
     */
    @Override
    public void onNestedScroll(final CoordinatorLayout coordinatorLayout, final AppBarLayout abl, final View target, final int dxConsumed, final int dyConsumed, final int dxUnconsumed, final int dyUnconsumed, final int type) {
        if (coordinatorLayout == null) {
            Intrinsics.checkNotNullParameter(null, "parent");
            throw null;
        }
        if (abl == null) {
            Intrinsics.checkNotNullParameter(null, "child");
            throw null;
        }
        if (target == null) {
            Intrinsics.checkNotNullParameter(null, "target");
            throw null;
        }
        final String tag = this.tag;
        final String string = "onNestedScroll(parent:" + coordinatorLayout + ", child:" + abl + ", target:" + target + ", dxConsumed:" + dxConsumed + ", dyConsumed:" + dyConsumed + ", dxUnconsumed:" + dxUnconsumed + ", dyUnconsumed:" + dyUnconsumed + ", type:" + type + ")";
        if (tag == null) {
            Intrinsics.checkNotNullParameter(null, "tag");
            throw null;
        }
        if (SdkDebugSettings.isDebug) {
            Log.i(tag, string == null ? "null" : string);
        }
    }

    /**
     * FlingBehavior is final, so getClass() is always FlingBehavior and both lookups start from
     * the same class. getDeclaredField sees only fields declared on that exact class, so the first
     * try reads mFlingRunnable two classes up and the fallback reads flingRunnable three classes
     * up. If both miss, the exception reaches removeFlingRunnable.
     */
    public final Field getFlingRunnableField() throws NoSuchFieldException {
        Field field;
        try {
            final Class<?> superclass = this.getClass().getSuperclass();
            final Class<?> headerBehaviorType = superclass.getSuperclass();
            // getDeclaredField throws instead of returning null, so this check always passes.
            field = headerBehaviorType.getDeclaredField("mFlingRunnable");
            Intrinsics.checkNotNullExpressionValue(field, "headerBehaviorType!!.get…edField(\"mFlingRunnable\")");
        }
        catch (NoSuchFieldException ex) {
            // Fall back to the field named without prefix, one class further up
            final Class<?> superclass = FlingBehavior.class.getSuperclass();
            final Class<?> superSuperclass = superclass.getSuperclass();
            final Class<?> headerBehaviorType = superSuperclass.getSuperclass();
            field = headerBehaviorType.getDeclaredField("flingRunnable");
            Intrinsics.checkNotNullExpressionValue(field, "headerBehaviorType!!.get…redField(\"flingRunnable\")");
        }
        return field;
    }

    /**
     * Same two-step lookup as getFlingRunnableField, for mScroller two classes up, else scroller
     * three classes up.
     */
    public final Field getScrollerField() throws NoSuchFieldException {
        Field field;
        try {
            final Class<?> superclass = this.getClass().getSuperclass();
            final Class<?> headerBehaviorType = superclass.getSuperclass();
            field = headerBehaviorType.getDeclaredField("mScroller");
            Intrinsics.checkNotNullExpressionValue(field, "headerBehaviorType!!.getDeclaredField(\"mScroller\")");
        }
        catch (NoSuchFieldException ex) {
            // Fall back to the field named without prefix, one class further up
            final Class<?> superclass = FlingBehavior.class.getSuperclass();
            final Class<?> superSuperclass = superclass.getSuperclass();
            final Class<?> headerBehaviorType = superSuperclass.getSuperclass();
            field = headerBehaviorType.getDeclaredField("scroller");
            Intrinsics.checkNotNullExpressionValue(field, "headerBehaviorType!!.getDeclaredField(\"scroller\")");
        }
        return field;
    }
}
