// Stand-in for the Walle channel reader: a small working replacement, since no registry serves it.
package com.meituan.android.walle;

import android.content.Context;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import org.json.JSONObject;

public final class WalleChannelReader {
    public static ChannelInfo getChannelInfo(Context context) {
        try {
            return read(new File(context.getApplicationInfo().sourceDir));
        } catch (Exception e) {
            return null;
        }
    }

    static ChannelInfo read(File apk) {
        try (RandomAccessFile f = new RandomAccessFile(apk, "r")) {
            long eocd = f.length() - 22;
            while (buf(f, eocd, 4).getInt() != 0x06054b50) {
                if (--eocd < f.length() - 22 - 0xFFFF) {
                    return null;
                }
            }
            long cd = buf(f, eocd + 16, 4).getInt() & 0xFFFFFFFFL;
            ByteBuffer foot = buf(f, cd - 24, 24);
            // Only the size in the block's footer is read. Walle itself also reads the copy at the
            // block's start and rejects the block when the two differ, and this stub never makes
            // that check.
            long size = foot.getLong();
            byte[] magic = new byte[16];
            foot.get(magic);
            if (!new String(magic, StandardCharsets.US_ASCII).equals("APK Sig Block 42") || size > cd) {
                return null;
            }
            ByteBuffer pairs = buf(f, cd - size, (int) size - 24);
            while (pairs.remaining() >= 12) {
                byte[] value = new byte[(int) pairs.getLong() - 4];
                int id = pairs.getInt();
                pairs.get(value);
                if (id == 0x71777777) {
                    JSONObject json = new JSONObject(new String(value, StandardCharsets.UTF_8));
                    Map<String, String> extra = new HashMap<>();
                    for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                        String key = keys.next();
                        if (!key.equals("channel")) {
                            extra.put(key, json.getString(key));
                        }
                    }
                    return new ChannelInfo(json.optString("channel", null), extra);
                }
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    private static ByteBuffer buf(RandomAccessFile f, long pos, int n) throws Exception {
        byte[] b = new byte[n];
        f.seek(pos);
        f.readFully(b);
        return ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
    }
}
