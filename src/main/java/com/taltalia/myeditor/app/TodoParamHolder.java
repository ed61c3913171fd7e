package com.taltalia.myeditor.app;

import com.taltalia.myeditor.router.todoCode.TODOParamModel;

public class TodoParamHolder {
    private TODOParamModel todoParamModel;

    public TodoParamHolder(TODOParamModel todoParamModel) {
        this.todoParamModel = todoParamModel;
    }

    public TODOParamModel getTodoParamModel() {
        return todoParamModel;
    }
}
