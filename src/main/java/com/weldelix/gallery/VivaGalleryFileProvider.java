/*
 * Reuses FileProvider unchanged, under a provider class of its own.
 */
package com.weldelix.gallery;

import androidx.core.content.FileProvider;

public final class VivaGalleryFileProvider extends FileProvider {
}
