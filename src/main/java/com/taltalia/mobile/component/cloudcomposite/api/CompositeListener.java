package com.taltalia.mobile.component.cloudcomposite.api;

public class CompositeListener {
}
