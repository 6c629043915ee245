/*
 * Keeps its adapter; AsyncListAdapter adds it to its differ's listeners.
 */
package app.list;

public final class AdapterObserver {
    public final AsyncListAdapter owner;

    public AdapterObserver(AsyncListAdapter asyncListAdapter) {
        this.owner = asyncListAdapter;
    }
}
