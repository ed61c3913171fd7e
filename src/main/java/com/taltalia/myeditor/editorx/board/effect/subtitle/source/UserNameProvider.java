/*
 * Lets a caller supply the name that getNickname prefers over fallback text.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle.source;

public interface UserNameProvider {
    String getUserName();
}
