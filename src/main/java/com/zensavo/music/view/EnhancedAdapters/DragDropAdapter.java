package com.zensavo.music.view.EnhancedAdapters;

/**
 * An adapter whose dragged row is tagged with a DragMarker, so that DragDropDecoration lifts it.
 */
public class DragDropAdapter extends HeterogeneousAdapter {

    /**
     * The tag of the row being dragged.
     */
    public static class DragMarker {
    }
}
