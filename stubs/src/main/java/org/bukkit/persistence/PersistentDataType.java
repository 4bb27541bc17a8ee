// Stand-in for the game server's API (not the real server): the type of a persistent value.
package org.bukkit.persistence;

public final class PersistentDataType<T> {

    public static final PersistentDataType<Double> DOUBLE = new PersistentDataType<>(Double.class);

    final Class<T> type;

    private PersistentDataType(Class<T> type) {
        this.type = type;
    }
}
