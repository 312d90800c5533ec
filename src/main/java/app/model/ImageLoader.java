/*
 * Loads an image for a CharSequence and two ints, answering through an ImageCallback.
 */
package app.model;

public interface ImageLoader {
    void loadImage(CharSequence charSequence, int i, int i2, ImageCallback imageCallback);
}
