package com.taltalia.mobile.engine.modify;

public class ModifyDispatcher {
}
