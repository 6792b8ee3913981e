package app.core.ui.list.adapter.state;

/**
 * Maps each {@link LoadState} ordinal to the case index used when switching over a load state.
 */
public final class LoadStateMapping {
    /**
     * Constants not assigned below keep 0, which matches no case index.
     */
    public static final int[] LOAD_STATE_SWITCH_MAP = new int[LoadState.values().length];

    static {
        // Case indexes start at 1, leaving 0 for unmapped states.
        LOAD_STATE_SWITCH_MAP[LoadState.Complete.ordinal()] = 1;
        LOAD_STATE_SWITCH_MAP[LoadState.Loading.ordinal()] = 2;
        LOAD_STATE_SWITCH_MAP[LoadState.Fail.ordinal()] = 3;
        LOAD_STATE_SWITCH_MAP[LoadState.End.ordinal()] = 4;
    }
}
