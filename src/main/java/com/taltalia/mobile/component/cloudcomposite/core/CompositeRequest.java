package com.taltalia.mobile.component.cloudcomposite.core;

public class CompositeRequest {

    public static class Media {
    }
}
