package com.taltalia.myeditor.module.iap;

/**
 * The purchase module's host input under the name some callers use (see ModuleIapInput).
 */
public interface IapModuleInput extends ModuleIapInput {
}
