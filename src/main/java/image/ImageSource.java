/*
 * Holds one image file exactly as given, possibly null.
 */
package image;

import java.io.File;

/**
 * An image file to show in a {@link photo.PhotoView}.
 */
public class ImageSource {

    private final File file;

    public ImageSource(File file) {
        this.file = file;
    }

    public File getFile() {
        return file;
    }
}
