/*
 * Supplies an Object on demand through its single get method.
 */
package async;

public interface Provider {

    Object get();
}
