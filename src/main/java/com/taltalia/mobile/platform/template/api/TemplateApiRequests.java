package com.taltalia.mobile.platform.template.api;

public class TemplateApiRequests {
}
