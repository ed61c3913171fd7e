package com.taltalia.mobile.engine.app;

public class AppLocale {
}
