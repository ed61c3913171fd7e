package com.taltalia.mobile.component.cloudcomposite;

public class CloudCompositeClient {
}
