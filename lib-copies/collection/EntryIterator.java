/*
 * Walks a LinkedEntryMap from its head and returns the LinkedNode objects themselves, not their
 * values. As a RemovalListener it is told about a removal before the map unlinks the node, so it
 * can move its cursor to a node that is still in the list.
 */
package collection;

import java.util.Iterator;

/**
 * Iterator for LinkedEntryMap that steps back when its current node is removed.
 */
public final class EntryIterator extends RemovalListener implements Iterator {
    public final LinkedEntryMap map;

    public LinkedNode current;

    public boolean first;

    public EntryIterator(LinkedEntryMap map) {
        this.map = map;
        this.first = true;
    }

    @Override
    public final void onNodeRemoved(LinkedNode node) {
        if (node == current) {
            // Stepping back to the predecessor means the next call to next() returns the node that
            // followed the removed one.
            current = current.previous;
            // If the head was removed, previous is null and the iterator goes back to its first
            // state, so the next call to next() reads the new head.
            first = current == null;
        }
    }

    @Override
    public final boolean hasNext() {
        if (first) {
            return map.head != null;
        } else {
            return current != null && current.next != null;
        }
    }

    @Override
    public final Object next() {
        if (first) {
            first = false;
            current = map.head;
        } else {
            // Past the end this yields null instead of throwing NoSuchElementException.
            current = current != null ? current.next : null;
        }
        return current;
    }
}
