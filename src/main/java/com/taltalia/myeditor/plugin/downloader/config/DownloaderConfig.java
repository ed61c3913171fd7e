package com.taltalia.myeditor.plugin.downloader.config;

/**
 * Settings of the downloader plugin: the base URL of its download service (hosts are anonymised
 * as *.example in this build; set BASE_URL before the first request to point it elsewhere).
 */
public class DownloaderConfig {

    public static String BASE_URL = "https://download.example/";
}
