// Stand-in for ExoPlayer 2.8 (not served): keeps the selection parameters (which renderers are
// disabled); the stand-in player has no renderers to apply them to.
package com.google.android.exoplayer2.trackselection;

import android.util.SparseBooleanArray;

public class DefaultTrackSelector {
    private final AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory;
    private SparseBooleanArray rendererDisabledFlags = new SparseBooleanArray();

    /**
     * The factory is only stored; ExoPlayer's selector uses it to create adaptive selections.
     */
    public DefaultTrackSelector(AdaptiveTrackSelection.Factory adaptiveTrackSelectionFactory) {
        this.adaptiveTrackSelectionFactory = adaptiveTrackSelectionFactory;
    }

    /** A builder that starts from the current parameters. */
    public synchronized ParametersBuilder buildUponParameters() {
        return new ParametersBuilder(rendererDisabledFlags.clone());
    }

    public synchronized void setParameters(ParametersBuilder parametersBuilder) {
        rendererDisabledFlags = parametersBuilder.rendererDisabledFlags.clone();
    }

    public static final class ParametersBuilder {
        private final SparseBooleanArray rendererDisabledFlags;

        ParametersBuilder(SparseBooleanArray rendererDisabledFlags) {
            this.rendererDisabledFlags = rendererDisabledFlags;
        }

        public ParametersBuilder setRendererDisabled(int rendererIndex, boolean disabled) {
            rendererDisabledFlags.put(rendererIndex, disabled);
            return this;
        }

        /** No overrides are kept by this stand-in, so there is none to clear. */
        public ParametersBuilder clearSelectionOverrides(int rendererIndex) {
            return this;
        }
    }
}
