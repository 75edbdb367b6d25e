/*
 * Immutable address holding the host, port, credentials, path segments and full url, with lazily
 * built views of the path, host, port, query and fragment. Each view comes from a producer that
 * gets this instance and a byte id. The port is checked at construction. Equality, hashing and
 * toString all depend on url alone.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

@SerializedWith(with = ProxyAddressSerializer.class)
public final class ProxyAddress implements Serializable {
    public static final ProxyAddressCompanion Companion = new ProxyAddressCompanion();
    public final ProxyType effectiveProxy;
    public final LazyValue fragmentLazy;
    public final String host;
    public final LazyValue hostLazy;
    public final String password;
    public final ArrayList pathSegments;
    public final LazyValue pathSegmentsLazy;
    public final int port;
    public final LazyValue portLazy;
    public final LazyValue queryLazy;
    public final ProxyType proxy;
    public final boolean secure;
    public final String url;
    public final String username;

    public ProxyAddress(ProxyType proxy, String host, int port, ArrayList pathSegments, QueryParameters query, String fragment, String user, String pass, boolean secure, String url) {
        this.host = host;
        this.port = port;
        this.username = user;
        this.password = pass;
        this.secure = secure;
        this.url = url;
        // Valid ports run from 0 to 65535, where 0 means not set.
        if (port < 0 || port >= 65536) {
            // failArgument always throws
            CoroutineErrors.failArgument(Errors.concat(port, "Port must be between 0 and 65535, or 0 if not set. Provided: "));
            throw null;
        }
        this.pathSegments = pathSegments;
        ListProducer listProducer = new ListProducer(pathSegments, (byte) 1);
        new LazyValue(listProducer);
        this.proxy = proxy;
        // A null proxy falls back to ProxyType.DEFAULT, so effectivePort can always read a default
        // port.
        this.effectiveProxy = proxy == null ? ProxyType.DEFAULT : proxy;
        this.pathSegmentsLazy = new LazyValue(new AddressListProducer(pathSegments, this, (byte) 2));
        this.hostLazy = new LazyValue(new AddressPartProducer(this, (byte) 0));
        new LazyValue(new AddressPartProducer(this, (byte) 1));
        this.portLazy = new LazyValue(new AddressPartProducer(this, (byte) 2));
        this.queryLazy = new LazyValue(new AddressPartProducer(this, (byte) 3));
        this.fragmentLazy = new LazyValue(new AddressPartProducer(this, (byte) 4));
    }

    /**
     * A port of 0 yields effectiveProxy.defaultPort, and any other port is returned as given. For
     * example, 0 gives the proxy's default and 8080 stays 8080.
     */
    public final int effectivePort() {
        Integer num = this.port;
        if (!(num.intValue() != 0)) {
            num = null;
        }
        return num != null ? num.intValue() : this.effectiveProxy.defaultPort;
    }

    public final boolean equals(Object obj) {
        // Only url is compared, so two addresses whose urls match are equal even if their other
        // fields differ.
        return this == obj || ((obj instanceof ProxyAddress) && this.url.equals(((ProxyAddress) obj).url));
    }

    public final int hashCode() {
        return this.url.hashCode();
    }

    public final String toString() {
        return this.url;
    }
}
