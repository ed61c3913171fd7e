/*
 * Declares an empty public class with no members or behaviour.
 */
package com.taltalia.myeditor.module.iap.business;

public class Placeholder {
}
