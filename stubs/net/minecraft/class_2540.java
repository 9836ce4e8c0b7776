// Stand-in for Minecraft 1.21.9 (intermediary names), GardaLin's stand-in game: not the real game.
package net.minecraft;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

/** PacketByteBuf: bytes written in order and read back in order. */
public class class_2540 {
    private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(bytes);
    private DataInputStream in;

    public class_2540 method_10788(String value, int maxLength) {
        if (value.length() > maxLength) {
            throw new IllegalArgumentException("String too big (was " + value.length() + " characters, max " + maxLength + ")");
        }
        byte[] utf8 = value.getBytes(StandardCharsets.UTF_8);
        // The length is a four-byte int here, not the game's VarInt, so the bytes don't match a
        // real packet.
        method_53002(utf8.length);
        write(() -> out.write(utf8));
        return this;
    }

    public String method_10800(int maxLength) {
        int length = readInt();
        byte[] utf8 = new byte[length];
        read(() -> { input().readFully(utf8); return null; });
        String value = new String(utf8, StandardCharsets.UTF_8);
        if (value.length() > maxLength) {
            throw new IllegalArgumentException("The received string length is longer than maximum allowed (" + value.length() + " > " + maxLength + ")");
        }
        return value;
    }

    public class_2540 method_52964(boolean value) {
        write(() -> out.writeBoolean(value));
        return this;
    }

    public boolean readBoolean() {
        return read(() -> input().readBoolean());
    }

    public class_2540 method_53002(int value) {
        write(() -> out.writeInt(value));
        return this;
    }

    public int readInt() {
        return read(() -> input().readInt());
    }

    public class_2540 method_52974(long value) {
        write(() -> out.writeLong(value));
        return this;
    }

    public long readLong() {
        return read(() -> input().readLong());
    }

    private DataInputStream input() {
        // The input is a snapshot taken at the first read, so bytes written after it are never
        // read, unlike the game's buffer.
        if (in == null) in = new DataInputStream(new java.io.ByteArrayInputStream(bytes.toByteArray()));
        return in;
    }

    private interface IoWrite {
        void run() throws IOException;
    }

    private interface IoRead<T> {
        T get() throws IOException;
    }

    private void write(IoWrite action) {
        try {
            action.run();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }

    private <T> T read(IoRead<T> action) {
        try {
            return action.get();
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
    }
}
