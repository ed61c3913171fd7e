// Stand-in for the tag-manager runtime's Rule (com.google.android.gms:play-services-tagmanager-v4-impl,
// which no registry serves): one rule of a container. The project only passes rules on in a Set
// (RuleSet.addRules) and calls no member of it.
package com.google.android.gms.internal.gtm;

public final class Rule {
}
