/*
 * Empty class with no fields or methods; it declares only the type.
 */
package com.taltalia.myeditor.module.iap.result;

public class PurchaseStatusHolder {
}
