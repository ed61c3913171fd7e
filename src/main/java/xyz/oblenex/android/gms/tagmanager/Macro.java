package xyz.oblenex.android.gms.tagmanager;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import com.google.android.gms.internal.gtm.Value;

/**
 * A tag-manager function, known by its function name: evaluates its argument map to a value.
 * The argument keys it cannot do without are given with the name.
 */
abstract class Macro {
    private final String name;
    private final Set<String> requiredKeys;

    Macro(String name, String... requiredKeys) {
        this.name = name;
        this.requiredKeys = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(requiredKeys)));
    }

    public abstract Value evaluate(Map<String, Value> arguments);

    /**
     * True when the result depends on the arguments only, so one result may serve again.
     */
    public abstract boolean isCacheable();
}
