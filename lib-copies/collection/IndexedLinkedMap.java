/*
 * Keeps the same linked list as LinkedEntryMap but answers find through a HashMap index, so a
 * lookup is a hash probe instead of a scan from head. put and remove keep the index in step with
 * the list.
 */
package collection;

import java.util.HashMap;

/**
 * LinkedEntryMap that also keeps a hash index from key to node for fast lookups.
 */
public final class IndexedLinkedMap extends LinkedEntryMap {
    public final HashMap<Object, LinkedNode> index = new HashMap<>();

    @Override
    public final LinkedNode find(Object key) {
        return index.get(key);
    }

    @Override
    public final Object put(Object key, Object value) {
        // A key that is already present keeps its value, and that value is returned; put never
        // overwrites.
        LinkedNode existingNode = find(key);
        if (existingNode != null) {
            return existingNode.value;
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

        // Registering the node only after it is linked keeps find and the list in agreement.
        this.index.put(key, newNode);
        return null;
    }

    @Override
    public final Object remove(Object key) {
        // super.remove finds the node through this class's find, so the index entry must be
        // dropped afterwards; dropping it first would make the removal find nothing.
        Object result = super.remove(key);
        index.remove(key);
        return result;
    }
}
