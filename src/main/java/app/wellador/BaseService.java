/*
 * Abstract Android Service subclass that adds no members of its own.
 */
package app.wellador;

import android.app.Service;

public abstract class BaseService extends Service {
}
