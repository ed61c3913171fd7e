package com.taltalia.mobile.platform.school.api;

public class SchoolApiService {
}
