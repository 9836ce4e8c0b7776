// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

/** Registry: values by id, in registration order; ids by value identity. */
public class class_2378<T> implements Iterable<T> {
    private final class_5321<? extends class_2378<T>> key;
    private final Map<class_2960, T> byId = new LinkedHashMap<>();
    private final Map<T, class_2960> ids = new IdentityHashMap<>();

    public class_2378(class_5321<? extends class_2378<T>> key) {
        this.key = key;
    }

    /**
     * Registering an id again replaces its value here and leaves the old value's id in place; the
     * game's registry rejects a duplicate key.
     */
    public <V extends T> V register(String id, V value) {
        class_2960 identifier = class_2960.method_60654(id);
        byId.put(identifier, value);
        ids.put(value, identifier);
        return value;
    }

    public class_2960 method_10221(T value) {
        return ids.get(value);
    }

    public Optional<T> method_17966(class_2960 id) {
        return Optional.ofNullable(byId.get(id));
    }

    public T method_63535(class_2960 id) {
        return byId.get(id);
    }

    public Optional<class_6880.class_6883<T>> method_10223(class_2960 id) {
        T value = byId.get(id);
        return value == null ? Optional.empty() : Optional.of(new class_6880.class_6883<>(class_5321.method_29179(key, id), value));
    }

    @Override
    public java.util.Iterator<T> iterator() {
        List<T> values = new ArrayList<>(byId.values());
        return values.iterator();
    }
}
