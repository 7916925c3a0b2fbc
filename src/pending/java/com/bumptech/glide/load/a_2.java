package com.bumptech.glide.load;

import android.os.Build;

import com.bumptech.glide.load.data.ParcelFileDescriptorRewinder;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import stream.PoolBackedBufferedStream;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import pool.ByteArrayPool;

/**
 * A class for making synchronous calls to one or more {@link ImageHeaderParser}s to get common data
 * from images.
 */
public final class a_2 {
    /**
     * Provides a synchronous method for reading the orientation with a list of parsers from an
     * opened stream.
     *
     * <p>The stream is marked here and reset after each parser. The stream is not closed by this
     * class.
     *
     * @param parsers A list of image header parsers that will be used to return the orientation,
     *                or -1 if none of them can read it.
     * @param is An open {@link java.io.InputStream} containing image data as well as any extra bytes
     *           that will be needed by the parser to determine the orientation of the image.
     */
    public static int b(@NonNull List<ImageHeaderParser> parsers, @Nullable final InputStream is, @NonNull final ByteArrayPool byteArrayPool) throws IOException {
        // A null stream gives -1 without consulting any parser, the same as no parser finding an
        // orientation.
        if (is == null) {
            return -1;
        }
        InputStream wrapped = is;
        // A stream without mark/reset is wrapped in a pooled buffer so each parser can be rewound.
        // After that, the caller's stream is read only through the wrapper.
        if (!wrapped.markSupported()) {
            wrapped = new PoolBackedBufferedStream(wrapped, byteArrayPool);
        }
        // Mark the stream with the maximum read size.
        wrapped.mark(a);
        final InputStream markedStream = wrapped;
        return c(parsers, new f_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.a(markedStream, byteArrayPool);
                } finally {
                    // Reset runs in finally so the next parser starts at the mark even after an
                    // early return. An exception from the parser still propagates and ends the
                    // search.
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * Provides a synchronous method for reading the orientation with a list of parsers from a
     * rewindable file descriptor.
     *
     * <p>A new stream is opened on the descriptor for each parser, and the descriptor is rewound
     * after each parser.
     *
     * @param parsers A list of image header parsers that will be used to return the orientation,
     *                or -1 if none of them can read it.
     * @param parcelFileDescriptorRewinder A rewinder for the file descriptor containing image data
     *                                     as well as any extra bytes
     *                                     that will be needed by the parser to determine the orientation of the image.
     */
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public static int a(@NonNull List<ImageHeaderParser> parsers, @NonNull final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, @NonNull final ByteArrayPool byteArrayPool) throws IOException {
        // Each parser gets its own stream over the same descriptor instead of sharing one marked
        // stream.
        return c(parsers, new f_2() {
            @Override
            public int a(ImageHeaderParser parser) throws IOException {
                InputStream is = null;
                try {
                    is = new PoolBackedBufferedStream(
                            new FileInputStream(parcelFileDescriptorRewinder.a().getFileDescriptor()), byteArrayPool);
                    return parser.a(is, byteArrayPool);
                } finally {
                    if (is != null) {
                        try {
                            // Close failures are ignored so they cannot replace the parser's
                            // result or exception.
                            is.close();
                    } catch (IOException e) {
                    }
                    }
                    // As the contract above says, this rewinds the descriptor for the next parser.
                    // It runs even if the parser threw, and its return value is unused.
                    parcelFileDescriptorRewinder.a();
                }
            }
        });
    }

    /**
     * Provides a synchronous method for reading the image type with a list of parsers from a
     * rewindable file descriptor.
     *
     * <p>A new stream is opened on the descriptor for each parser, and the descriptor is rewound
     * after each parser.
     *
     * @param parsers A list of image header parsers that will be used to return the correct {@link
     *                ImageHeaderParser.ImageType}.
     * @param parcelFileDescriptorRewinder A rewinder for the file descriptor containing image data
     *                                     as well as any extra bytes
     *                                     that will be needed by the parser to determine the type of the image.
     */
    @NonNull
    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    public static ImageHeaderParser.ImageType d(@NonNull List<ImageHeaderParser> parsers, @NonNull final ParcelFileDescriptorRewinder parcelFileDescriptorRewinder, @NonNull final ByteArrayPool byteArrayPool) throws IOException {
        // Same stream and rewind handling as the orientation variant, asking each parser for the
        // image type instead.
        return g(parsers, new g_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                InputStream is = null;
                try {
                    is = new PoolBackedBufferedStream(
                            new FileInputStream(parcelFileDescriptorRewinder.a().getFileDescriptor()), byteArrayPool);
                    return parser.d(is);
                } finally {
                    if (is != null) {
                        try {
                            is.close();
                    } catch (IOException e) {
                    }
                    }
                    parcelFileDescriptorRewinder.a();
                }
            }
        });
    }


    /**
     * Provides a synchronous method for reading the image type with a list of parsers from an
     * opened stream.
     *
     * <p>The stream is marked here and reset after each parser. The stream is not closed by this
     * class.
     *
     * @param parsers A list of image header parsers that will be used to return the correct {@link
     *                ImageHeaderParser.ImageType}.
     * @param is An open {@link java.io.InputStream} containing image data as well as any extra bytes
     *           that will be needed by the parser to determine the type of the image.
     */
    @NonNull
    public static ImageHeaderParser.ImageType e(@NonNull List<ImageHeaderParser> parsers, @Nullable final InputStream is, @NonNull final ByteArrayPool byteArrayPool) throws IOException {
        // A null stream gives UNKNOWN without consulting any parser.
        if (is == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }
        InputStream wrapped = is;
        if (!wrapped.markSupported()) {
            wrapped = new PoolBackedBufferedStream(wrapped, byteArrayPool);
        }
        // Mark the stream with the maximum read size.
        wrapped.mark(a);
        final InputStream markedStream = wrapped;
        return g(parsers, new g_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                try {
                    return parser.d(markedStream);
                } finally {
                    markedStream.reset();
                }
            }
        });
    }

    /**
     * Provides a synchronous method for reading the image type with a list of parsers from a
     * {@link java.nio.ByteBuffer}.
     *
     * @param parsers A list of image header parsers that will be used to return the correct {@link
     *                ImageHeaderParser.ImageType}.
     * @param buffer A buffer containing the first portion of the image data to be parsed.
     */
    @NonNull
    public static ImageHeaderParser.ImageType f(@NonNull List<ImageHeaderParser> parsers, @Nullable final ByteBuffer buffer) throws IOException {
        // The same buffer object is passed to every parser, and nothing here restores its position
        // between them.
        if (buffer == null) {
            return ImageHeaderParser.ImageType.UNKNOWN;
        }

        return g(parsers, new g_2() {
            @Override
            public ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException {
                return parser.c(buffer);
            }
        });
    }

    // Returns the first orientation other than -1, or -1 if no parser finds one.
    public static int c(@NonNull List<ImageHeaderParser> parsers, f_2 callback) throws IOException {
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0, size = parsers.size(); i < size; i++) {
            // The first result other than -1 wins, so list order sets priority. An empty list
            // gives -1, and an exception from a parser stops the loop instead of trying the next
            // one.
            int result = callback.a(parsers.get(i));
            if (result != -1) {
                return result;
            }
        }
        return -1;
    }

    @NonNull
    public static ImageHeaderParser.ImageType g(@NonNull List<ImageHeaderParser> parsers, g_2 callback) throws IOException {
        //noinspection ForLoopReplaceableByForEach
        for (int i = 0, size = parsers.size(); i < size; i++) {
            // The first type other than UNKNOWN wins, in list order. An empty list gives UNKNOWN.
            ImageHeaderParser.ImageType result = callback.a(parsers.get(i));
            if (result != ImageHeaderParser.ImageType.UNKNOWN) {
                return result;
            }
        }
        return ImageHeaderParser.ImageType.UNKNOWN;
    }

    // 5mb.
    public static final int a = 5 * 1024 * 1024;

    /**
     * Applies one parser to the shared source and returns its orientation, with -1 meaning not
     * found.
     */
    public interface f_2 {
        int a(ImageHeaderParser parser) throws IOException;
    }

    /**
     * Applies one parser to the shared source, with UNKNOWN meaning this parser could not tell.
     */
    public interface g_2 {
        ImageHeaderParser.ImageType a(ImageHeaderParser parser) throws IOException;
    }
}
