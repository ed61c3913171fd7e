package com.taltalia.mobile.engine.template;

public class TemplateIdUtils {
}
