package com.taltalia.mobile.engine.project.util;

public class ProjectFactory {
}
