package com.taltalia.mobile.engine.error;

public class ExportError {
}
