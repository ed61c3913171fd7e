package xyz.oblenex.android.gms.tagmanager;

import java.util.Map;

import com.google.android.gms.internal.gtm.ArgumentKey;
import com.google.android.gms.internal.gtm.Value;

/**
 * A function that tests its two operands (arguments ARG0 and ARG1) and evaluates to the boolean
 * outcome.
 */
abstract class PredicateMacro extends Macro {
    private static final String LEFT_KEY = ArgumentKey.ARG0.toString();
    private static final String RIGHT_KEY = ArgumentKey.ARG1.toString();

    PredicateMacro(String name) {
        super(name, LEFT_KEY, RIGHT_KEY);
    }

    protected abstract boolean test(Value left, Value right, Map<String, Value> arguments);

    @Override
    public Value evaluate(Map<String, Value> arguments) {
        return ValueUtils.toValue(test(arguments.get(LEFT_KEY), arguments.get(RIGHT_KEY), arguments));
    }

    /**
     * The outcome depends on the two operands only.
     */
    @Override
    public boolean isCacheable() {
        return true;
    }
}
