package com.taltalia.mobile.component.utils.rx;

public class RetryPolicy {
}
