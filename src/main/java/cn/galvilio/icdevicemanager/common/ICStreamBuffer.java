/*
 * Provides a byte buffer with a single cursor for reading and writing integers and raw bytes.
 * position is the cursor, size marks the end of valid data, and capacity is the length of data.
 * Buffers made by ofCapacity start empty and may grow on writes; buffers made by ofBytes copy the
 * input, start at position 0 and stay fixed. Multi-byte values are laid out high byte first and
 * passed through ByteOrderConverter unless noByteSwap is set. Reads that lack enough bytes return
 * 0 without moving the cursor.
 */
package cn.galvilio.icdevicemanager.common;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import app.util.ByteOrderConverter;

public class ICStreamBuffer {
    public Integer capacity;
    public byte[] data;
    public boolean expandable;
    // When false, multi-byte values are byte-swapped on read and write
    public boolean noByteSwap;
    public Integer position;
    public Integer size;

    public enum ICStreamBufferSeek {
        IC_STREAM_BUFFER_SEEK_BEGIN,
        IC_STREAM_BUFFER_SEEK_CUR,
        IC_STREAM_BUFFER_SEEK_END
    }

    public static ICStreamBuffer ofBytes(byte[] bytes) {
        ICStreamBuffer item = new ICStreamBuffer();
        item.initFromBytes(bytes);
        return item;
    }

    public static ICStreamBuffer ofCapacity(Integer capacity) {
        ICStreamBuffer item = new ICStreamBuffer();
        item.initWithCapacity(capacity);
        return item;
    }

    public final void initWithCapacity(Integer capacity) {
        initDefaults();
        this.expandable = true;
        this.capacity = capacity;
        // size stays 0 from initDefaults, so the buffer is empty until written.
        this.data = new byte[capacity];
    }

    public final void initFromBytes(byte[] dataBytes) {
        initDefaults();
        this.expandable = false;
        this.capacity = dataBytes.length;
        // size equals the input length so the whole input is readable from position 0; a null
        // array throws NullPointerException on its length.
        this.size = this.capacity;
        ByteArrayOutputStream writeBuf = new ByteArrayOutputStream(this.size.intValue());
        writeBuf.write(dataBytes, 0, dataBytes.length);
        // toByteArray returns a new array, so later changes to the caller's array do not reach
        // this buffer.
        this.data = writeBuf.toByteArray();
        try {
            writeBuf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public final void initDefaults() {
        Integer zero = 0;
        this.position = zero;
        this.capacity = zero;
        this.expandable = false;
        this.size = zero;
        this.noByteSwap = false;
    }

    public void clear() {
        Integer zero = 0;
        // Keeps data and capacity; old bytes stay in the array but fall beyond size, so they
        // cannot be read and are overwritten by later writes.
        this.size = zero;
        this.position = zero;
    }

    public int getPosition() {
        return this.position.intValue();
    }

    public int getSize() {
        return this.size.intValue();
    }

    public byte[] toBytes() {
        return copyBytes(0, this.size);
    }

    public byte[] copyBytes(int start, int length) {
        // Returns null rather than throwing when the range runs past size.
        if (start + length > this.size.intValue()) {
            return null;
        }
        byte[] bytes = new byte[length];
        System.arraycopy(this.data, start, bytes, 0, length);
        return bytes;
    }

    public int readBytes(byte[] bytes, Integer maxCount) {
        // Copies min(size - position, maxCount) bytes into bytes from index 0: with size 10,
        // position 6 and maxCount 8 it copies 4 bytes into bytes[0..3] and leaves position at 10,
        // so the caller's array must hold that many.
        int dataRemaining = this.size.intValue() - this.position.intValue();
        if (dataRemaining > maxCount.intValue()) {
            dataRemaining = maxCount.intValue();
        }
        if (dataRemaining <= 0) {
            return 0;
        }
        for (int i = this.position.intValue(); i < this.position.intValue() + dataRemaining; i++) {
            bytes[i - this.position.intValue()] = this.data[i];
        }
        this.position = Integer.valueOf(this.position.intValue() + dataRemaining);
        return dataRemaining;
    }

    public int readUnsignedByte() {
        if (isAtEnd()) {
            // A zero returned at the end cannot be told apart from a stored zero byte; check
            // isAtEnd first if that matters.
            return 0;
        }
        byte[] buffer = this.data;
        Integer current = this.position;
        int index = current.intValue();
        this.position = Integer.valueOf(current.intValue() + 1);
        // Masking with 255 turns a signed byte such as -1 into 255.
        return buffer[index] & 255;
    }

    public int readInt() {
        if (this.position.intValue() + 4 > this.size.intValue()) {
            return 0;
        }
        // Bytes 01 02 03 04 at the cursor form 0x01020304 here, before any swap.
        int value = ((this.data[this.position.intValue()] & 255) << 24) | ((this.data[this.position.intValue() + 1] & 255) << 16) | ((this.data[this.position.intValue() + 2] & 255) << 8) | (this.data[this.position.intValue() + 3] & 255);
        if (!this.noByteSwap) {
            value = ByteOrderConverter.swapInt(value);
        }
        this.position = Integer.valueOf(this.position.intValue() + 4);
        return value;
    }

    public int readUnsignedShort() {
        if (this.position.intValue() + 2 > this.size.intValue()) {
            return 0;
        }
        int value = ((this.data[this.position.intValue()] & 255) << 8) | (this.data[this.position.intValue() + 1] & 255);
        if (!this.noByteSwap) {
            value = ByteOrderConverter.swapShort(value);
        }
        this.position = Integer.valueOf(this.position.intValue() + 2);
        // The mask keeps only the low 16 bits, so the result is always 0 to 65535.
        return value & 65535;
    }

    public int writeByte(byte val) {
        // When full, an expandable buffer grows once through grow(128) before writing; a fixed
        // buffer returns 0 and writes nothing.
        if (this.position.intValue() + 1 <= this.capacity.intValue() || (this.expandable && grow(128))) {
            byte[] buffer = this.data;
            Integer current = this.position;
            buffer[current.intValue()] = val;
            this.position = Integer.valueOf(current.intValue() + 1);
            updateSize();
            return 1;
        }
        return 0;
    }

    public int writeBytes(byte[] bytes) {
        int writeCount = bytes.length;
        // An empty array also takes this branch: a fixed buffer returns 0, while an expandable one
        // grows, writes nothing and still returns 0.
        if (writeCount <= 0 || this.position.intValue() + writeCount > this.capacity.intValue()) {
            if (!this.expandable) {
                return 0;
            }
            // Unlike the fixed-width writes, growth here is sized by the array length: capacity 16
            // plus 20 bytes gives (16 + 20) / 4 * 8 = 72.
            if (!grow(writeCount)) {
                return 0;
            }
        }
        for (int i = 0; i < writeCount; i++) {
            this.data[this.position.intValue() + i] = bytes[i];
        }
        this.position = Integer.valueOf(this.position.intValue() + writeCount);
        updateSize();
        return writeCount;
    }

    public int writeInt(int value) {
        if (this.position.intValue() + 4 <= this.capacity.intValue() || (this.expandable && grow(128))) {
            int converted = value;
            if (!this.noByteSwap) {
                converted = ByteOrderConverter.swapInt(value);
            }
            // Stores the converted value high byte first; with noByteSwap set, 0x01020304 lands as
            // 01 02 03 04 at the cursor.
            this.data[this.position.intValue()] = (byte) ((converted & -16777216) >> 24);
            this.data[this.position.intValue() + 1] = (byte) ((16711680 & converted) >> 16);
            this.data[this.position.intValue() + 2] = (byte) ((converted & 65280) >> 8);
            this.data[this.position.intValue() + 3] = (byte) (converted & 255);
            this.position = Integer.valueOf(this.position.intValue() + 4);
            updateSize();
            return 4;
        }
        return 0;
    }

    public int writeShort(short value) {
        if (this.position.intValue() + 2 <= this.capacity.intValue() || (this.expandable && grow(128))) {
            // With noByteSwap set, only the low 16 bits of the sign-extended short are kept, so -1
            // is written as FF FF.
            int converted = value & 65535;
            if (!this.noByteSwap) {
                converted = ByteOrderConverter.swapShort(value);
            }
            this.data[this.position.intValue()] = (byte) ((65280 & converted) >> 8);
            this.data[this.position.intValue() + 1] = (byte) (converted & 255);
            this.position = Integer.valueOf(this.position.intValue() + 2);
            updateSize();
            return 2;
        }
        return 0;
    }

    // New capacity is twice (capacity + widthInBytes), rounded down to a multiple of 8
    public boolean grow(int widthInBytes) {
        int newCapacity = (this.capacity.intValue() + widthInBytes) / 4;
        byte[] newData = new byte[(newCapacity * 8)];
        // Only the first size bytes are carried over into the new array.
        System.arraycopy(this.data, 0, newData, 0, this.size.intValue());
        this.capacity = Integer.valueOf(newCapacity * 8);
        this.data = newData;
        return true;
    }

    public int seek(ICStreamBufferSeek seek, int offset) {
        // Position is not clamped: with size 10, SEEK_END and offset -4 give 6, while a positive
        // offset moves past size, where reads return 0 and a later write raises size through
        // updateSize.
        switch (seek) {
            case IC_STREAM_BUFFER_SEEK_BEGIN:
                this.position = 0;
                this.position = Integer.valueOf(this.position.intValue() + offset);
                break;
            case IC_STREAM_BUFFER_SEEK_CUR:
                this.position = Integer.valueOf(this.position.intValue() + offset);
                break;
            case IC_STREAM_BUFFER_SEEK_END:
                this.position = this.size;
                this.position = Integer.valueOf(this.position.intValue() + offset);
                break;
            default:
                break;
        }
        return this.position.intValue();
    }

    public void skip(int offset) {
        // Moves the cursor like SEEK_CUR but returns nothing and likewise does not clamp.
        Integer current = this.position;
        this.position = Integer.valueOf(current.intValue() + offset);
    }

    public void updateSize() {
        // Size only grows, so rewriting earlier bytes after seeking back leaves it unchanged.
        if (this.position.intValue() > this.size.intValue()) {
            this.size = this.position;
        }
    }

    public boolean isAtEnd() {
        return this.position.intValue() >= this.size.intValue();
    }

    public void setNoByteSwap(boolean isNoByteSwap) {
        // Affects every later multi-byte read and write, so set it before touching the data.
        this.noByteSwap = isNoByteSwap;
    }
}
