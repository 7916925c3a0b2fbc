// Stand-in for the mPaaS quinox resource table reader (com.alipay.mobile.quinox.bundle.tools.BundleResHelper); the mPaaS framework is not served by Maven.
// Reads the package chunks of an APK's resources.arsc: package id to package name.
package com.alipay.mobile.quinox.bundle.tools;

import android.util.SparseArray;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class BundleResHelper {

    private static final int RES_TABLE_TYPE = 0x0002;
    private static final int RES_TABLE_PACKAGE_TYPE = 0x0200;

    /** Empty when the file can't be read or has no resource table. */
    public static SparseArray<String> readPackageFromArsc(String apkPath) {
        SparseArray<String> result = new SparseArray<>();
        if (apkPath == null) {
            return result;
        }
        try (ZipFile zip = new ZipFile(apkPath)) {
            ZipEntry entry = zip.getEntry("resources.arsc");
            if (entry == null) {
                return result;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = zip.getInputStream(entry)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
            }
            ByteBuffer bb = ByteBuffer.wrap(out.toByteArray()).order(ByteOrder.LITTLE_ENDIAN);
            if (bb.getShort(0) != RES_TABLE_TYPE) {
                return result;
            }
            int pos = bb.getShort(2) & 0xffff;
            while (pos + 8 <= bb.limit()) {
                int type = bb.getShort(pos) & 0xffff;
                int size = bb.getInt(pos + 4);
                if (size <= 0) {
                    break;
                }
                if (type == RES_TABLE_PACKAGE_TYPE) {
                    int id = bb.getInt(pos + 8);
                    StringBuilder name = new StringBuilder();
                    for (int i = 0; i < 128; i++) {
                        char c = bb.getChar(pos + 12 + i * 2);
                        if (c == 0) {
                            break;
                        }
                        name.append(c);
                    }
                    result.put(id, name.toString());
                }
                pos += size;
            }
        } catch (Exception e) {
            // Unreadable: empty result.
        }
        return result;
    }
}
