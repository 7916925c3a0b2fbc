package cn.solnoto.banma.scanner.encode;

import android.content.Context;

/**
 * Entry point for making QR code images: {@code new QREncode.Builder(context).setContents(text)
 * .build().encodeAsBitmap(size)}.
 */
public final class QREncode {

    private QREncode() {
    }

    public static class Builder {
        private final Context context;
        private String contents;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * @param contents text to encode (UTF-8)
         */
        public Builder setContents(String contents) {
            this.contents = contents;
            return this;
        }

        public QRCodeEncoder build() {
            return new QRCodeEncoder(contents);
        }
    }
}
