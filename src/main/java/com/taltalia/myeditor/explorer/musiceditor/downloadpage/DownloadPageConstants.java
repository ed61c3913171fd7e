/*
 * Empty final class with no members, so it holds no constants or state.
 */
package com.taltalia.myeditor.explorer.musiceditor.downloadpage;

public final class DownloadPageConstants {
}
