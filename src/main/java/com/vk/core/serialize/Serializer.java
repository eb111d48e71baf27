package com.vk.core.serialize;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Writes values to a byte stream and reads them back in order; a StreamParcelable comes back through its class's {@code CREATOR}. */
public class Serializer {
    private final DataOutputStream out;
    private final DataInputStream in;

    private Serializer(DataOutputStream out, DataInputStream in) {
        this.out = out;
        this.in = in;
    }

    /** A value that writes its fields to a Serializer; its class holds a {@code CREATOR} that reads them back. */
    public interface StreamParcelable {
        void writeTo(Serializer s);
    }

    /** A StreamParcelable whose fields are written by {@link #serializeTo}. */
    public static abstract class StreamParcelableAdapter implements StreamParcelable {
        public abstract void serializeTo(Serializer s);

        @Override
        public void writeTo(Serializer s) {
            serializeTo(s);
        }

        /** A number that identifies the value; by default its hash code. */
        public int identifier() {
            return hashCode();
        }
    }

    /** Rebuilds a StreamParcelable from the fields its writeTo wrote, in the same order. */
    public static abstract class Creator<T> {
        public abstract T createFromSerializer(Serializer s);

        public abstract T[] newArray(int size);
    }

    public static byte[] serialize(StreamParcelable value) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        new Serializer(new DataOutputStream(bytes), null).writeStreamParcelable(value);
        return bytes.toByteArray();
    }

    /** The value that {@link #serialize} wrote, or null when the bytes cannot be read back. */
    public static StreamParcelable deserialize(byte[] data, ClassLoader loader) {
        try {
            return new Serializer(null, new DataInputStream(new ByteArrayInputStream(data))).readStreamParcelable(loader);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public void writeInt(int value) {
        try {
            out.writeInt(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public int readInt() {
        try {
            return in.readInt();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public void writeLong(long value) {
        try {
            out.writeLong(value);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public long readLong() {
        try {
            return in.readLong();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes the UTF-8 length (-1 for null), then the bytes. */
    public void writeString(String value) {
        byte[] bytes = value == null ? null : value.getBytes(StandardCharsets.UTF_8);
        writeInt(bytes == null ? -1 : bytes.length);
        try {
            if (bytes != null) {
                out.write(bytes);
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public String readString() {
        int length = readInt();
        if (length < 0) {
            return null;
        }
        byte[] bytes = new byte[length];
        try {
            in.readFully(bytes);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public void writeStreamParcelable(StreamParcelable value) {
        writeString(value == null ? null : value.getClass().getName());
        if (value != null) {
            value.writeTo(this);
        }
    }

    @SuppressWarnings("unchecked")
    public <T extends StreamParcelable> T readStreamParcelable(ClassLoader loader) {
        String name = readString();
        if (name == null) {
            return null;
        }
        try {
            ClassLoader classLoader = loader != null ? loader : Serializer.class.getClassLoader();
            Field field = Class.forName(name, true, classLoader).getDeclaredField("CREATOR");
            field.setAccessible(true);
            return ((Creator<T>) field.get(null)).createFromSerializer(this);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Writes the size (-1 for null), then each element as a StreamParcelable. */
    public void writeList(List<? extends StreamParcelable> list) {
        writeInt(list == null ? -1 : list.size());
        if (list != null) {
            for (StreamParcelable item : list) {
                writeStreamParcelable(item);
            }
        }
    }

    public <T extends StreamParcelable> ArrayList<T> readArrayList(ClassLoader loader) {
        int size = readInt();
        if (size < 0) {
            return null;
        }
        ArrayList<T> list = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            list.add(this.<T>readStreamParcelable(loader));
        }
        return list;
    }
}
