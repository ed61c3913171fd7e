package com.taltalia.mobile.component.cloudcomposite.core;

public class CompositeConfig {
}
