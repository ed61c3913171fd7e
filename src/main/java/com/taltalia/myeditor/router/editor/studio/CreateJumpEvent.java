/*
 * Declares an empty class with no fields or methods; only its type distinguishes it.
 */
package com.taltalia.myeditor.router.editor.studio;

public class CreateJumpEvent {
}
