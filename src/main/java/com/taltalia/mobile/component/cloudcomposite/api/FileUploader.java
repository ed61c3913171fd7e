package com.taltalia.mobile.component.cloudcomposite.api;

public interface FileUploader {
}
