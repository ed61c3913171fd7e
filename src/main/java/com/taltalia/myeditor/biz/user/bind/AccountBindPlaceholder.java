/*
 * Declares an empty class with no fields or methods.
 */
package com.taltalia.myeditor.biz.user.bind;

public class AccountBindPlaceholder {
}
