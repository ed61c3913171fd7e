package com.taltalia.mobile.engine.project.db;

public class ProjectDatabase {
}
