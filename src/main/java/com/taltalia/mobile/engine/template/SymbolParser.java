package com.taltalia.mobile.engine.template;

public class SymbolParser {
}
