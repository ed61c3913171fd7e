/*
 * Routes album and media loading requests to one of two gallery objects, chosen by an integer SNS
 * type code and held by a process-wide singleton. A listener must be registered first: every load
 * or stop call is ignored while it is null or when the type code is unrecognized.
 */
package com.taltalia.myeditor.explorer.album;

import android.app.Activity;

import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.sns.gallery.ISnsGallery;
import com.taltalia.myeditor.sns.gallery.PrimarySnsGallery;
import com.taltalia.myeditor.sns.gallery.SecondarySnsGallery;
import com.taltalia.myeditor.sns.gallery.SnsGalleryInfoListener;

public final class SnsGalleryManager {

	/**
	 * volatile lets the double-checked locking in getInstance publish a fully constructed instance
	 * to other threads.
	 */
	private static volatile SnsGalleryManager instance;

	private SnsGalleryInfoListener listener;

	/**
	 * Cached per type, so repeated requests reuse the gallery object created on first use.
	 */
	private PrimarySnsGallery primaryGallery = null;
	private SecondarySnsGallery secondaryGallery = null;

	// Lazily creates the gallery for the given SNS type code; unknown types yield null
	private ISnsGallery getGallery(int snsType) {
		switch (snsType) {
		case 28:
			if (primaryGallery == null)
				primaryGallery = new PrimarySnsGallery();
			return primaryGallery;
		case 31:
			if (secondaryGallery == null)
				secondaryGallery = new SecondarySnsGallery();
			return secondaryGallery;
		}
		return null;
	}

	private SnsGalleryManager() {
	}

	public static SnsGalleryManager getInstance() {
		// The unlocked check skips synchronization once the instance exists; the locked recheck
		// stops two threads that both saw null from creating two instances.
		if (instance == null) {
			synchronized (SnsGalleryManager.class) {
				if (instance == null) {
					instance = new SnsGalleryManager();
				}
			}
		}
		return instance;
	}

	public void stopFetching(int snsType) {
		ISnsGallery snsGallery = getGallery(snsType);
		if (snsGallery != null && listener != null) {
			snsGallery.stopFectchData();
		}

	}

	public void loadAlbums(int snsType, Activity activity, MSize maxSize) {
		ISnsGallery snsGallery = getGallery(snsType);
		if (snsGallery != null && listener != null) {
			// Re-attached on each call, so a listener replaced after an earlier load still
			// receives this load's results.
			snsGallery.setSnsGalleryInfoListener(listener);
			snsGallery.getAlbums(activity, maxSize);
		}
	}

	public void loadMediaData(int snsType, Activity activity, String id, MSize maxSize) {
		ISnsGallery snsGallery = getGallery(snsType);
		if (snsGallery != null && listener != null) {
			snsGallery.setSnsGalleryInfoListener(listener);
			snsGallery.getMediaData(activity, id, maxSize);
		}
	}

	public void setSnsGalleryInfoListener(SnsGalleryInfoListener listener) {
		this.listener = listener;
	}

}
