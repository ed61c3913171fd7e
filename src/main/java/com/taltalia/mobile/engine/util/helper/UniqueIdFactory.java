package com.taltalia.mobile.engine.util.helper;

public class UniqueIdFactory {
}
