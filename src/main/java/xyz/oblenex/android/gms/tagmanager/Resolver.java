package xyz.oblenex.android.gms.tagmanager;

import com.google.android.gms.internal.gtm.Value;

/**
 * Resolves a value of a rule into a node of the value tree.
 */
interface Resolver {
    ValueNode resolve(Value value);
}
