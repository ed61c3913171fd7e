package com.taltalia.mobile.engine.modify.common.base;

public class ModifyExemption {
}
