package com.taltalia.mobile.engine.base.util;

public class EncTypeResolver {
}
