package app.core.ui.list.adapter.state;

import com.chad.library.adapter.base.loadmore.LoadMoreStatus;

/**
 * Maps each {@link LoadMoreStatus} ordinal to the case index used when switching over a load state.
 */
public final class LoadStateMapping {
    /**
     * Constants not assigned below keep 0, which matches no case index.
     */
    public static final int[] LOAD_STATE_SWITCH_MAP = new int[LoadMoreStatus.values().length];

    static {
        // Case indexes start at 1, leaving 0 for unmapped states.
        LOAD_STATE_SWITCH_MAP[LoadMoreStatus.Complete.ordinal()] = 1;
        LOAD_STATE_SWITCH_MAP[LoadMoreStatus.Loading.ordinal()] = 2;
        LOAD_STATE_SWITCH_MAP[LoadMoreStatus.Fail.ordinal()] = 3;
        LOAD_STATE_SWITCH_MAP[LoadMoreStatus.End.ordinal()] = 4;
    }
}
