/*
 * Creates extras whose map starts with every entry of another extras object, by default
 * EmptyExtras.INSTANCE.
 */
package app.extras;

public final class Extras extends BaseExtras {
    public Extras() {
        this(EmptyExtras.INSTANCE);
    }

    public Extras(BaseExtras initialExtras) {
        super();
        this.map.putAll(initialExtras.map);
    }
}
