package com.taltalia.mobile.platform.mediasource.attribution;

public class SourceBootstrap {
}
