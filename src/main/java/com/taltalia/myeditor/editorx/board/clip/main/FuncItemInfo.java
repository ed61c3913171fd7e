/*
 * Holds one entry of the clip function bar: a function id, its icon and title resource ids, and
 * changeable display state (disabled, checked, a tier value and extra text) that the list adapter
 * reads when binding. Every field is a plain get/set pair with no checks.
 */
package com.taltalia.myeditor.editorx.board.clip.main;

public final class FuncItemInfo {
    private int funId;
    private int imgRes;
    private int nameRes;
    private boolean isDisabled;
    private int funcType;
    private String extendText;
    private boolean isChecked;

    /**
     * New items start enabled and checked, with funcType 2 and empty extendText. FuncItemProvider
     * supplies the id and resources, and callers change the rest later.
     */
    public FuncItemInfo(int funId, int imgRes, int nameRes) {
        super();

        setFunId(funId);
        setImgRes(imgRes);
        setNameRes(nameRes);
        setFuncType(2);
        setChecked(true);
        setExtendText("");
    }

    public final String getExtendText() {
        return this.extendText;
    }

    public final int getFunId() {
        return this.funId;
    }

    public final int getFuncType() {
        return this.funcType;
    }

    public final int getImgRes() {
        return this.imgRes;
    }

    public final int getNameRes() {
        return this.nameRes;
    }

    public final boolean isChecked() {
        return this.isChecked;
    }

    public final boolean isDisabled() {
        return this.isDisabled;
    }

    public final void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public final void setDisabled(boolean isDisabled) {
        this.isDisabled = isDisabled;
    }

    public final void setExtendText(String extendText) {
        this.extendText = extendText;
    }

    public final void setFunId(int funId) {
        this.funId = funId;
    }

    public final void setFuncType(int funcType) {
        this.funcType = funcType;
    }

    public final void setImgRes(int imgRes) {
        this.imgRes = imgRes;
    }

    public final void setNameRes(int nameRes) {
        this.nameRes = nameRes;
    }
}
