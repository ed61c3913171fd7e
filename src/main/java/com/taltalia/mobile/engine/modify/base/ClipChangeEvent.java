package com.taltalia.mobile.engine.modify.base;

public class ClipChangeEvent {
}
