/*
 * Exposes a DataSource through one getter for types that carry one.
 */
package async;

public interface HasDataSource {
    DataSource getSource();
}
