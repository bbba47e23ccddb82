// Stand-in for Minecraft's FriendlyByteBuf: the typed reads and writes the mod's packets use, over a
// netty ByteBuf (varints, UTF-8 strings, UUIDs, block positions, enums, byte arrays, components as JSON).
package net.minecraft.network;

import com.google.gson.JsonParser;

import io.netty.buffer.ByteBuf;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class FriendlyByteBuf {

    private static final int MAX_STRING = 32767;

    private final ByteBuf bytes;

    public FriendlyByteBuf(ByteBuf bytes) {
        this.bytes = bytes;
    }

    public FriendlyByteBuf writeBoolean(boolean value) {
        bytes.writeBoolean(value);
        return this;
    }

    public boolean readBoolean() {
        return bytes.readBoolean();
    }

    /** writeVarInt: 7 bits per byte, high bit set while more follow */
    public FriendlyByteBuf m_130130_(int value) {
        while ((value & ~0x7F) != 0) {
            bytes.writeByte((value & 0x7F) | 0x80);
            value >>>= 7;
        }
        bytes.writeByte(value);
        return this;
    }

    /** readVarInt */
    public int m_130242_() {
        int value = 0;
        for (int shift = 0; ; shift += 7) {
            if (shift >= 35) {
                throw new IllegalStateException("VarInt too big");
            }
            byte b = bytes.readByte();
            value |= (b & 0x7F) << shift;
            if ((b & 0x80) == 0) {
                return value;
            }
        }
    }

    /** writeUtf: a string of at most 32767 chars */
    public FriendlyByteBuf m_130070_(String text) {
        return m_130072_(text, MAX_STRING);
    }

    /** writeUtf: a string of at most maxLength chars, else an error */
    public FriendlyByteBuf m_130072_(String text, int maxLength) {
        if (text.length() > maxLength) {
            throw new IllegalArgumentException("String too big (" + text.length() + " > " + maxLength + ")");
        }
        byte[] utf = text.getBytes(StandardCharsets.UTF_8);
        m_130130_(utf.length);
        bytes.writeBytes(utf);
        return this;
    }

    /** readUtf: a string of at most 32767 chars */
    public String m_130277_() {
        return m_130136_(MAX_STRING);
    }

    /** readUtf: a string of at most maxLength chars, else an error */
    public String m_130136_(int maxLength) {
        int length = m_130242_();
        if (length < 0 || length > maxLength * 3) {
            throw new IllegalStateException("String byte length " + length + " exceeds " + maxLength * 3);
        }
        byte[] utf = new byte[length];
        bytes.readBytes(utf);
        String text = new String(utf, StandardCharsets.UTF_8);
        if (text.length() > maxLength) {
            throw new IllegalStateException("String too big (" + text.length() + " > " + maxLength + ")");
        }
        return text;
    }

    /** writeUUID: two longs */
    public FriendlyByteBuf m_130077_(UUID id) {
        bytes.writeLong(id.getMostSignificantBits());
        bytes.writeLong(id.getLeastSignificantBits());
        return this;
    }

    /** readUUID */
    public UUID m_130259_() {
        return new UUID(bytes.readLong(), bytes.readLong());
    }

    /** writeBlockPos: x, y, z */
    public FriendlyByteBuf m_130064_(BlockPos pos) {
        bytes.writeInt(pos.m_123341_());
        bytes.writeInt(pos.m_123342_());
        bytes.writeInt(pos.m_123343_());
        return this;
    }

    /** readBlockPos */
    public BlockPos m_130135_() {
        return new BlockPos(bytes.readInt(), bytes.readInt(), bytes.readInt());
    }

    /** writeEnum: the constant's ordinal as a varint */
    public FriendlyByteBuf m_130068_(Enum<?> value) {
        return m_130130_(value.ordinal());
    }

    /** readEnum: the constant of that ordinal */
    public <T extends Enum<T>> T m_130066_(Class<T> type) {
        return type.getEnumConstants()[m_130242_()];
    }

    /** writeByteArray: length then bytes */
    public FriendlyByteBuf m_130087_(byte[] array) {
        m_130130_(array.length);
        bytes.writeBytes(array);
        return this;
    }

    /** readByteArray */
    public byte[] m_130052_() {
        int length = m_130242_();
        if (length < 0 || length > bytes.readableBytes()) {
            throw new IllegalStateException("ByteArray of " + length + " bytes, " + bytes.readableBytes() + " left");
        }
        byte[] array = new byte[length];
        bytes.readBytes(array);
        return array;
    }

    /** writeComponent: as JSON text */
    public FriendlyByteBuf m_130083_(Component component) {
        return m_130072_(component.m_6881_().toJson().toString(), 262144);
    }

    /** readComponent */
    public Component m_130238_() {
        return MutableComponent.fromJson(JsonParser.parseString(m_130136_(262144)));
    }
}
