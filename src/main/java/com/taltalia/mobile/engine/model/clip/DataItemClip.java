package com.taltalia.mobile.engine.model.clip;

public class DataItemClip {
}
