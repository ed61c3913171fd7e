package com.taltalia.mobile.platform.template.api.model;

public class SpecificTemplateGroupResponse {
}
