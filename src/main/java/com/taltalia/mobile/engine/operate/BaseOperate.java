/*
 * An empty public class that declares no fields or methods.
 */
package com.taltalia.mobile.engine.operate;

public class BaseOperate {
}
