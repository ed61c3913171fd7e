package com.taltalia.mobile.platform.httpcore;

public class HttpCore {
}
