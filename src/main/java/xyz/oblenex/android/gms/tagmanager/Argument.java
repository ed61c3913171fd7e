package xyz.oblenex.android.gms.tagmanager;

/**
 * One argument slot handed out by a function registry (FunctionRegistryBase.newArgument ...).
 */
interface Argument {
}
