/*
 * Pairs a file with a video flag, both final and set in the constructor. The adapter reads the
 * flag to choose a frame thumbnail and the play mark.
 */
package com.pelvavex.model;

import java.io.File;

/**
 * One status file, and whether it plays as a video or opens as an image.
 */
public class StatusModel {
    private final File file;
    private final boolean isVideo;

    public StatusModel(File file, boolean isVideo) {
        this.file = file;
        this.isVideo = isVideo;
    }

    public File getFile() {
        return file;
    }

    public boolean isVideo() {
        return isVideo;
    }
}
