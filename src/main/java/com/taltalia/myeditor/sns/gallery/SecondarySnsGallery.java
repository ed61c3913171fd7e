package com.taltalia.myeditor.sns.gallery;

/**
 * The Instagram (sns type 31) photos.
 */
public class SecondarySnsGallery extends BaseSnsGallery {

    public SecondarySnsGallery() {
        super(31);
    }
}
