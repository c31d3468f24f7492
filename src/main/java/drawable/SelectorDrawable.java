/*
 * A state-list drawable: a shared SelectorState holds one state set per child, and each state
 * change shows the first child whose set matches. If no set matches, it looks again with the
 * wildcard state. The constructor copies the given state into a new SelectorState, binds it
 * through setConstantState, and then selects a child for the current state. Copies share the
 * stateSets array until mutate, which gives this drawable its own arrays once.
 */
package drawable;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.StateSet;

@SuppressLint("RestrictedAPI")
public class SelectorDrawable extends DrawableContainerBase {
    public SelectorState states;
    public boolean mutated;
    public SelectorDrawable(SelectorState selectorState, Resources resources) {
        super();
        // onStateChange must come after this call, because it reads states, which setConstantState
        // assigns.
        setConstantState(new SelectorState(selectorState, this, resources));
        onStateChange(getState());
    }

    @Override
    public void setConstantState(DrawableContainerBase.ContainerState state) {
        containerState = state;
        // A child that is already selected is re-resolved at the same index in the new state, so
        // the shown child survives a state swap.
        int index = this.currentIndex;
        if (index >= 0) {
            Drawable drawable = state.getChild(index);
            currentDrawable = drawable;
            if (drawable != null) {
                initDrawable(drawable);
            }
        }
        lastDrawable = null;
        // states changes only for a SelectorState; any other ContainerState keeps the previous
        // value.
        if (state instanceof SelectorState) {
            this.states = (SelectorState) state;
        }
    }

    @Override
    public final void applyTheme(Resources.Theme theme) {
        super.applyTheme(theme);
        // Theming can change children, so the child is picked again for the current state.
        onStateChange(getState());
    }

    @Override
    public DrawableContainerBase.ContainerState cloneConstantState() {
        return newConstantState();
    }

    public SelectorState newConstantState() {
        return new SelectorState(states, this, null);
    }

    @Override
    public boolean isStateful() {
        // Always stateful, so every state change reaches onStateChange.
        return true;
    }

    @Override
    public Drawable mutate() {
        // The flag makes this run once; copyStateSets deep-copies the sets that this drawable
        // still shares with the drawables it was cloned from.
        if (!this.mutated) {
            super.mutate();
            this.states.copyStateSets();
            this.mutated = true;
        }
        return this;
    }

    @Override
    public boolean onStateChange(int[] stateSet) {
        boolean changed = super.onStateChange(stateSet);
        // Falls back to a wildcard lookup when no set matches; if that also gives -1,
        // selectDrawable(-1) is called. Returns true if either the base class or the selection
        // reports a change.
        int index = this.states.findStateIndex(stateSet);
        if (index < 0) {
            index = this.states.findStateIndex(StateSet.WILD_CARD);
        }
        return selectDrawable(index) || changed;
    }

    public SelectorDrawable() {
    }

    public static class SelectorState extends DrawableContainerBase.ContainerState {
        public int[][] stateSets;

        @Override
        public Drawable newDrawable() {
            return new SelectorDrawable(this, null);
        }

        @Override
        public Drawable newDrawable(Resources resources) {
            return new SelectorDrawable(this, resources);
        }

        public SelectorState(SelectorState selectorState, SelectorDrawable selectorDrawable, Resources resources) {
            super(selectorState, selectorDrawable, resources);
            if (selectorState != null) {
                this.stateSets = selectorState.stateSets;
            } else {
                // With no source state, there is one empty slot for each child capacity entry.
                this.stateSets = new int[children.length][];
            }
        }

        /**
         * Linear scan over the first childCount sets; the first match wins, so child order decides
         * priority. Returns -1 when nothing matches.
         */
        public final int findStateIndex(int[] stateSet) {
            int[][] sets = this.stateSets;
            int count = this.childCount;
            for (int index = 0; index < count; index++) {
                if (StateSet.stateSetMatches(sets[index], stateSet)) {
                    return index;
                }
            }
            return -1;
        }

        @Override
        public void copyStateSets() {
            int[][] original = this.stateSets;
            int[][] copy = new int[original.length][];
            // Each inner array is cloned and null entries stay null, so later edits cannot reach
            // the shared original.
            for (int index = original.length - 1; index >= 0; index--) {
                copy[index] = original[index] != null ? original[index].clone() : null;
            }
            this.stateSets = copy;
        }
    }
}
