package com.taltalia.mobile.engine.model;

public class DataPIPIItem {
}
