package com.taltalia.mobile.engine.project;

public class ProjectManager {
}
