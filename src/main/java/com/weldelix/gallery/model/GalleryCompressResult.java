/*
 * Mutable holder for the outcome of a compression run: a result code that starts at -1, a message,
 * an output path, a text trace of step numbers and a separate step count. Callers append steps
 * while working and read the fields afterwards.
 */
package com.weldelix.gallery.model;

public final class GalleryCompressResult {

    private int result;

    private String msg;

    private String path;

    private StringBuilder step;
    private int stepNum;

    public GalleryCompressResult() {
        this.result = -1;
        this.msg = "";
        this.path = "";
        this.step = new StringBuilder();
    }

    /**
     * Appends the number followed by ", ", so steps 1 then 2 give "1, 2, " with a trailing
     * separator; stepNum is not changed. If setStep stored null, the exception is caught and
     * printed instead of thrown.
     */
    public final void appendStep(int num) {
        try {
            this.step.append(num);
            this.step.append(", ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public final String getMsg() {
        return this.msg;
    }

    public final String getPath() {
        return this.path;
    }

    public final int getResult() {
        return this.result;
    }

    public final StringBuilder getStep() {
        return this.step;
    }

    public final int getStepNum() {
        return this.stepNum;
    }

    public final void setMsg(String msg) {
        this.msg = msg;
    }

    public final void setPath(String path) {
        this.path = path;
    }

    public final void setResult(int result) {
        this.result = result;
    }

    public final void setStep(StringBuilder step) {
        this.step = step;
    }

    public final void setStepNum(int stepNum) {
        this.stepNum = stepNum;
    }

    /**
     * this() runs first to create the defaults, then every field except stepNum is overwritten, so
     * a null step passed here is stored as null.
     */
    public GalleryCompressResult(int result, String msg, String path, StringBuilder step) {
        this();
        this.result = result;
        this.msg = msg;
        this.path = path;
        this.step = step;
    }
}
