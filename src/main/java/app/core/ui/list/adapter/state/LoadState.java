package app.core.ui.list.adapter.state;

public enum LoadState {
    Complete, Loading, Fail, End
}
