/*
 * Lists the controller slots used as cache keys. Each slot has an integer code and a lowercase
 * alias, and only the alias has a getter.
 */
package com.taltalia.myeditor.editorx.cache;

public enum ControllerType {
    UNKNOWN(-1, "unknown"),//未知类型
    ENGINE(0, "engine"),
    HOVER(1, "hover"),//悬浮层
    PLAYER(2, "player"),
    BOARD(3, "board"),
    GB_MODEL(4, "gb_model");
    private int code;
    private String  alias;

    ControllerType(int code,String alias){
        this.code=code;
        this.alias=alias;
    }

    public String getAlias() {
        return alias;
    }
}
