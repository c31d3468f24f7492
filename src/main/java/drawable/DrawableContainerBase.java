/*
 * A drawable that draws, sizes itself and reports opacity through one selected child taken from a
 * shared ContainerState. selectDrawable picks the child by index and initDrawable copies this
 * drawable's callback, state, level, bounds, alpha and colour filter onto it; later state, bounds,
 * alpha and filter changes go to the current child only. Alpha and filter are kept in fields so a
 * child selected later still receives them. mutate swaps in the copy that cloneConstantState
 * returns.
 */
package drawable;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A drawable that shows one of its container state's children at a time.
 */
public abstract class DrawableContainerBase extends Drawable {
    /**
     * Shared by the drawables built from the same state until mutate replaces it.
     */
    public ContainerState containerState;
    /** The index of the child shown, or -1 for none. */
    public int currentIndex = -1;
    public Drawable currentDrawable;
    public Drawable lastDrawable;
    private int alpha = 255;
    private ColorFilter colorFilter;

    public void setConstantState(ContainerState state) {
        containerState = state;
    }

    /** A copy of the container state, for mutate. */
    public abstract ContainerState cloneConstantState();

    /** Makes the child at index current, or none for an index out of range; says whether that changed. */
    public boolean selectDrawable(int index) {
        if (index == currentIndex) {
            return false;
        }
        // childCount, not children.length, bounds the range: a new state's array has room for 10
        // while childCount counts the slots in use.
        if (index >= 0 && index < containerState.childCount) {
            currentIndex = index;
            currentDrawable = containerState.getChild(index);
            // A slot below childCount may still hold null, which leaves nothing drawn while
            // currentIndex points at it.
            if (currentDrawable != null) {
                initDrawable(currentDrawable);
            }
        } else {
            currentIndex = -1;
            currentDrawable = null;
        }
        invalidateSelf();
        return true;
    }

    /** Readies a child to be shown as this drawable. */
    public final void initDrawable(Drawable drawable) {
        // Copying the callback lets the child's invalidations reach whatever this drawable reports
        // to; the other values bring an idle child up to date with this one.
        drawable.setCallback(getCallback());
        drawable.setState(getState());
        drawable.setLevel(getLevel());
        drawable.setBounds(getBounds());
        drawable.setAlpha(alpha);
        drawable.setColorFilter(colorFilter);
    }

    @Override
    public boolean onStateChange(int[] state) {
        // Only the current child hears the change; any other child picks the state up in
        // initDrawable when selected. With no child this returns false, so no redraw follows.
        return currentDrawable != null && currentDrawable.setState(state);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        if (currentDrawable != null) {
            currentDrawable.setBounds(bounds);
        }
    }

    @Override
    public Drawable mutate() {
        // Gives this drawable its own state, so later edits through it no longer reach drawables
        // still sharing the old one.
        setConstantState(cloneConstantState());
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        if (currentDrawable != null) {
            currentDrawable.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
        // Stored before forwarding, so a child selected later gets the same alpha in initDrawable.
        this.alpha = alpha;
        if (currentDrawable != null) {
            currentDrawable.setAlpha(alpha);
        }
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        this.colorFilter = colorFilter;
        if (currentDrawable != null) {
            currentDrawable.setColorFilter(colorFilter);
        }
    }

    @Override
    public int getOpacity() {
        // With nothing selected the drawable reports itself transparent.
        return currentDrawable == null ? PixelFormat.TRANSPARENT : currentDrawable.getOpacity();
    }

    /** The children shared by the drawables built from one state. */
    public abstract static class ContainerState extends ConstantState {
        public Drawable[] children;
        public int childCount;

        public ContainerState(ContainerState state, DrawableContainerBase owner, Resources resources) {
            if (state != null) {
                // clone copies the array but not the Drawables in it, so both states point at the
                // same child objects.
                children = state.children.clone();
                childCount = state.childCount;
            } else {
                // A fresh state: room for 10 children and childCount left at 0.
                children = new Drawable[10];
            }
        }

        /**
         * No check against childCount; an index past the array length throws
         * ArrayIndexOutOfBoundsException.
         */
        public final Drawable getChild(int index) {
            return children[index];
        }

        public void copyStateSets() {
        }

        @Override
        public int getChangingConfigurations() {
            // 0 means no configuration change calls for reloading the drawables built from this
            // state.
            return 0;
        }
    }
}
