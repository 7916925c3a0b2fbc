// Storage stand-in: Qiniu cloud storage (upload tokens, the form upload host and the image domain) on the backend's server
package backend;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import static backend.Store.mapOf;

/**
 * GetQiniuUploadToken.json hands out an upload token in Qiniu's form, "accessKey:sign:policy" (the policy
 * a URL-safe base64 JSON with scope and deadline, the sign its HMAC-SHA1 under this stand-in's secret).
 * The SDK's form upload (a multipart POST to the up host, this server's root; QiniuUploader points the SDK
 * here) is checked against it and stored under its key, the file's etag when none is given, and answered
 * with {hash, key}. The app shows a key under its image domain (imageServerQNUrl, this server's root):
 * GET /KEY answers the stored bytes.
 */
final class Uploads {
    private static final byte[] SECRET = "backend-secret".getBytes(StandardCharsets.UTF_8);
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    private Uploads() {
    }

    static Map<String, Object> token() {
        String policy = "{\"scope\":\"banma\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}";
        String encoded = base64(policy.getBytes(StandardCharsets.UTF_8));
        return mapOf("token", "backend:" + sign(encoded) + ":" + encoded);
    }

    // A form upload: fields token, key (when the app names the file), crc32 and file
    static Map<String, Object> put(Map<String, String> p, Store store) {
        String[] token = String.valueOf(p.get("token")).split(":");
        // Only the signature is compared, and the policy's deadline and scope go unread, unlike
        // Qiniu, which refuses a token past its deadline.
        if (token.length != 3 || !sign(token[2]).equals(token[1]) || p.get("file") == null) {
            throw new Backend.ApiError(401, "bad token");
        }
        byte[] data = p.get("file").getBytes(StandardCharsets.ISO_8859_1);
        String hash;
        try {
            // Qiniu's etag of one block: 0x16 and the SHA-1 of the bytes
            byte[] sha1 = MessageDigest.getInstance("SHA-1").digest(data);
            // This one-block etag is used at any size, unlike Qiniu, which for files over 4 MB
            // puts 0x96 before the SHA-1 of the blocks' SHA-1s.
            byte[] etag = new byte[21];
            etag[0] = 0x16;
            System.arraycopy(sha1, 0, etag, 1, 20);
            hash = base64(etag);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        // The crc32 field is ignored here, unlike Qiniu, which checks it against the file.
        String key = p.containsKey("key") ? p.get("key") : hash;
        store.files.put(key, data);
        return mapOf("hash", hash, "key", key);
    }

    // The fields of a multipart/form-data body; a part's bytes are kept one char each (ISO-8859-1)
    static void parts(byte[] body, String type, Map<String, String> params) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9);
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = NAME.matcher(part);
            if (head > 0 && name.find() && name.start() < head) {
                String value = part.substring(head + 4, part.length() - 2);
                params.put(name.group(1), name.group(1).equals("file") ? value
                        : new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
    }

    private static String sign(String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(SECRET, "HmacSHA1"));
            return base64(mac.doFinal(data.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String base64(byte[] data) {
        return Base64.getUrlEncoder().encodeToString(data);
    }
}
