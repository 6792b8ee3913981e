/*
 * A callback contract for list changes that receives both the old and the new contents.
 */
package app.core.ui.list.adapter.listener;

import java.util.List;

public interface ListChangeListener<T> {
    /**
     * Receives the list before the change first, then the list after it.
     */
    void onChanged(List<T> oldItems, List<T> newItems);
}
