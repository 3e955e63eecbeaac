/*
 * Proxy selector that throws IllegalArgumentException for a null URI, otherwise returns what d.l
 * makes of Proxy.NO_PROXY, and ignores connection-failure reports; INSTANCE is one shared
 * instance.
 */
package app.net.proxy;

import com.bumptech.glide.d;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

public final class NoProxySelector extends ProxySelector {
    public static final NoProxySelector INSTANCE = new NoProxySelector();

    @Override
    public List select(URI uri) {
        if (uri == null) {
            throw new IllegalArgumentException("uri must not be null");
        }
        return d.l(Proxy.NO_PROXY);
    }

    @Override
    public void connectFailed(URI uri, SocketAddress sa, IOException ioe) {
    }
}
