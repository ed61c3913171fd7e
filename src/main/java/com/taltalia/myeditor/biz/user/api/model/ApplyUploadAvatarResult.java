package com.taltalia.myeditor.biz.user.api.model;

/**
 * The server's answer to a request to upload a new avatar. No field of it is read in this build.
 */
public class ApplyUploadAvatarResult {
}
