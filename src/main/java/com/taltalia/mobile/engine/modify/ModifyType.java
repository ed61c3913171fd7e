package com.taltalia.mobile.engine.modify;

public enum ModifyType {
    MODIFY_TYPE_ADD,
    MODIFY_TYPE_ADD_MULTI,
    MODIFY_TYPE_DEL,
    MODIFY_TYPE_DEL_MULTI,
    MODIFY_TYPE_NEED_RELOAD,
    MODIFY_TYPE_SORT,
    MODIFY_TYPE_UPDATE,
    MODIFY_TYPE_UPDATE_MULTI
}
