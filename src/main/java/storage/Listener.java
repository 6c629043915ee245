package storage;

/** Handed each item of a stored list in turn. */
public interface Listener<T> {
    void onItem(T item);
}
