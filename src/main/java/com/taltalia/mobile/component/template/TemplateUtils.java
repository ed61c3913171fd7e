package com.taltalia.mobile.component.template;

public class TemplateUtils {
}
