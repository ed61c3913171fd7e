/*
 * Declares an interface with no members, so implementing it adds no behavior.
 */
package com.taltalia.myeditor.editor.effects.base;

public interface EffectBase {
}
