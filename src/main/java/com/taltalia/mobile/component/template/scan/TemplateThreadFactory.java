package com.taltalia.mobile.component.template.scan;

public class TemplateThreadFactory {
}
