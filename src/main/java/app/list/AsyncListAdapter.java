/*
 * Backs a RecyclerView adapter with a DiffResult, whose currentList gives the item count.
 * submitList handles clearing and the first list at once, notifying the UsageStore of the removed
 * or inserted range. It hands any other change to the shared executor as a DiffTask.
 */
package app.list;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.config.DifferConfig;
import app.usage.UsageStore;

public abstract class AsyncListAdapter extends RecyclerView.Adapter {
    public final DiffResult differ;

    public AsyncListAdapter(DailyBlockCounter asyncDifferConfig) {
        AdapterObserver observer = new AdapterObserver(this);
        Object NULL_PLACEHOLDER_IMMUTABLE_LIST = DiffResult.placeholder;
        UsageStore adapterListUpdateCallback = new UsageStore(this);
        // The diff executor is shared and created on first use
        synchronized (DailyBlockCounter.lock) {
            if (DailyBlockCounter.executor == null) {
                DailyBlockCounter.executor = Executors.newFixedThreadPool(2);
            }
        }
        ExecutorService executor = DailyBlockCounter.executor;
        DifferConfig config = new DifferConfig(24, executor, asyncDifferConfig);
        this.differ = new DiffResult(adapterListUpdateCallback, config);
        this.differ.listeners.add(observer);
    }

    @Override
    public int getItemCount() {
        return this.differ.currentList.size();
    }

    public final void submitList(List newList) {
        DiffResult differ = this.differ;
        UsageStore store = differ.store;
        int generation;

        // The generation rises on every call, including calls that take the early return below.
        generation = ++differ.maxScheduledGeneration;


        List<Object> oldList = differ.oldList;
        // A null old list with a null new list returns here, so oldList.size() below is only
        // reached with a non-null old list.
        if (newList == oldList) {
            // nothing to do
            return;
        }
        if (newList == null) {
            int countRemoved = oldList.size();
            differ.oldList = null;
            differ.currentList = Collections.EMPTY_LIST;
            store.notifyRangeRemoved(0, countRemoved);
            differ.onListChanged();
            return;
        }
        if (oldList == null) {
            differ.oldList = newList;
            // currentList is a read-only view, so later changes to the caller's list show through
            // it.
            differ.currentList = Collections.unmodifiableList(newList);
            store.notifyRangeInserted(0, newList.size());
            differ.onListChanged();
            return;
        }

        ((Executor) differ.config.executor).execute(new DiffTask(differ, oldList, newList, generation));
    }


}
