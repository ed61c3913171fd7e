package com.taltalia.mobile.engine.model.effect;

/** A template text that may be a symbol (such as a date or place) to be filled in. */
public class SymbolStringInfo {
    private String mSymbolString;
    private boolean symbolStr;

    public SymbolStringInfo() {
    }

    public SymbolStringInfo(String text, boolean isSymbol) {
        this.mSymbolString = text;
        this.symbolStr = isSymbol;
    }

    public String getmSymbolString() {
        return mSymbolString;
    }

    public void setmSymbolString(String s) {
        mSymbolString = s;
    }

    public boolean isSymbolStr() {
        return symbolStr;
    }

    public void setSymbolStr(boolean symbol) {
        symbolStr = symbol;
    }
}
