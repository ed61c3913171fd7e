/*
 * Mutable public-field record of a user's name and id, plus a boolean fetching flag and a long
 * update time.
 */
package com.taltalia.myeditor.explorer.album;

public class GalleryUser {
	public String userName;
	public String userId;
	public boolean finishFetching;
	public long lastUpdateTime;

	public GalleryUser() {

	}

	public GalleryUser(String userName, String userId) {
		this.userId = userId;
		this.userName = userName;
	}

}
