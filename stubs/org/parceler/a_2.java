package org.parceler;

/**
 * Bridge: the short name the shrunk build kept for org.parceler.IdentityCollection; each call
 * forwards to one.
 */
public final class a_2 {
    private final IdentityCollection identities = new IdentityCollection();

    public int a() {
        return identities.reserve();
    }

    public int a(Object value) {
        return identities.put(value);
    }

    public boolean a(int id) {
        return identities.containsKey(id);
    }

    public void a(int id, Object value) {
        identities.put(id, value);
    }

    public int b(Object value) {
        return identities.getKey(value);
    }

    public boolean b(int id) {
        return identities.isReserved(id);
    }

    public Object c(int id) {
        return identities.get(id);
    }
}
