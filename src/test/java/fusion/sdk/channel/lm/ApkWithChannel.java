/*
 * Builds the smallest file the channel reader takes as an APK. It holds an optional signing block,
 * then a 22-byte end record whose central-directory offset points just past that block.
 */
package fusion.sdk.channel.lm;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

final class ApkWithChannel {
    private ApkWithChannel() {
    }

    // Signing block with pair 0x71777777 = json, empty central directory, EOCD; no block if json is null.
    static File write(File file, String json) throws IOException {
        byte[] value = json == null ? null : json.getBytes(StandardCharsets.UTF_8);
        // The 44 bytes are the block's leading size, the pair's length and id, the trailing size
        // and the 16-byte magic (8+8+4+8+16). For example, 10 bytes of JSON give a 54-byte block.
        int block = value == null ? 0 : value.length + 44;
        ByteBuffer b = ByteBuffer.allocate(block + 22).order(ByteOrder.LITTLE_ENDIAN);
        if (value != null) {
            b.putLong(block - 8).putLong(value.length + 4).putInt(0x71777777).put(value);
            b.putLong(block - 8).put("APK Sig Block 42".getBytes(StandardCharsets.US_ASCII));
        }
        b.putInt(0x06054b50).putLong(0).putInt(0).putInt(block).putShort((short) 0);
        Files.write(file.toPath(), b.array());
        return file;
    }
}
