/*
 * Stores key/value pairs as a doubly linked list of LinkedNode in insertion order and tracks head,
 * tail and size. put only adds keys it does not already hold. remove tells every registered
 * iterator about the node before unlinking it. iterator() registers each new iterator in a weak
 * set. equals, hashCode and toString all walk the list through iterator() and cast each element to
 * Map.Entry.
 */
package collection;

import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Insertion-ordered linked list of key/value nodes whose live iterators are told about removals.
 */
public class LinkedEntryMap implements Iterable {
    
    public LinkedNode head;
    public LinkedNode tail;
    
    /**
     * Keys are the live iterators and the Boolean values are not read. Because the keys are weak,
     * an iterator that nothing else references drops out without being unregistered.
     */
    public final WeakHashMap<RemovalListener, Boolean> iterators;
    public int size;

    public LinkedEntryMap() {
        this.iterators = new WeakHashMap<>();
        this.size = 0;
    }

    /**
     * Scans from head with current.key.equals(key). A null argument matches no node, and every
     * stored key must be non-null for the equals call.
     */
    public LinkedNode find(Object key) {
        LinkedNode current = this.head;
        while (current != null && !current.key.equals(key)) {
            current = current.next;
        }
        return current;
    }

    /**
     * Appends at the tail and returns null for a new key. For a key already present it returns the
     * old value and changes nothing. Example: put(a,1) returns null, then put(a,2) returns 1, and
     * a still maps to 1 with size still 1.
     */
    public Object put(Object key, Object value) {
        LinkedNode existing = find(key);
        if (existing != null) {
            return existing.value;
        }
        
        LinkedNode newNode = new LinkedNode(key, value);
        this.size++;
        
        LinkedNode currentTail = this.tail;
        if (currentTail == null) {
            this.head = newNode;
            this.tail = newNode;
        } else {
            currentTail.next = newNode;
            newNode.previous = currentTail;
            this.tail = newNode;
        }
        return null;
    }

    public Object remove(Object key) {
        LinkedNode node = find(key);
        if (node == null) return null;
        
        this.size--;
        
        // Listeners run while the node still has its links, because an iterator positioned on it
        // steps to node.previous.
        if (!iterators.isEmpty()) {
            for (RemovalListener listener : iterators.keySet()) {
                listener.onNodeRemoved(node);
            }
        }
        
        // Unlinking patches the neighbours and moves head or tail when the node sits at either
        // end. Removing the only node leaves both null.
        LinkedNode prev = node.previous;
        if (prev != null) {
            prev.next = node.next;
        } else {
            this.head = node.next;
        }
        
        LinkedNode next = node.next;
        if (next != null) {
            next.previous = prev;
        } else {
            this.tail = prev;
        }
        
        // Clearing the links detaches the removed node, so a reference kept elsewhere cannot reach
        // back into the list.
        node.next = null;
        node.previous = null;
        return node.value;
    }

    @Override
    public final boolean equals(Object other) {
        if (other == this) return true;
        if (!(other instanceof LinkedEntryMap)) return false;
        
        LinkedEntryMap otherMap = (LinkedEntryMap) other;
        // Compares sizes first, then pairs elements in order. The same pairs inserted in a
        // different order make the maps unequal.
        if (this.size != otherMap.size) return false;
        
        Iterator thisIt = this.iterator();
        Iterator otherIt = otherMap.iterator();
        
        while (thisIt.hasNext() && otherIt.hasNext()) {
            Map.Entry e1 = (Map.Entry) thisIt.next();
            Object e2 = otherIt.next();
            if (e1 == null ? e2 != null : !e1.equals(e2)) return false;
        }
        // Both walks must end together; this also covers two empty maps.
        return !thisIt.hasNext() && !otherIt.hasNext();
    }

    @Override
    public final int hashCode() {
        // Sums the entry hash codes. Order does not affect the sum, so equal maps always get equal
        // hashes.
        int hash = 0;
        Iterator it = iterator();
        while (it.hasNext()) {
            hash += ((Map.Entry) it.next()).hashCode();
        }
        return hash;
    }

    @Override
    public final Iterator iterator() {
        // Each call registers a fresh iterator, so a later remove notifies it while it is still
        // referenced.
        NodeRangeIterator iter = new NodeRangeIterator(head, tail, 0);
        iterators.put(iter, Boolean.FALSE);
        return iter;
    }

    @Override
    public final String toString() {
        // Example: two entries render as "[e1, e2]", using each entry's own toString; an empty map
        // gives "[]".
        StringBuilder sb = new StringBuilder("[");
        Iterator it = iterator();
        while (it.hasNext()) {
            sb.append(((Map.Entry) it.next()).toString());
            if (it.hasNext()) {
                sb.append(", ");
            }
        }
        sb.append("]");
        return sb.toString();
    }
}
