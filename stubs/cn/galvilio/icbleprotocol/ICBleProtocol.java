package cn.galvilio.icbleprotocol;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Stand-in for the vendor's Bluetooth codec (vendor SDK, not in any registry). The vendor's wire
 * format is not known here, so this codec uses a frame of its own, which the device stand-in
 * speaks too:
 * 0xA5, package type, payload length (2 bytes, big endian), payload, sum of all previous bytes
 * (low 8 bits). The payload holds the named values of one message: name length, name (UTF-8),
 * a type letter (I int, D double, S text, M nested values) and the value.
 * For firmware upgrades (version BaseSTOTA) decode mode 1 checks the file named "filepath", and
 * encoding reads the file piece the command names.
 */
public class ICBleProtocol {
    public enum ICBleProtocolVer {
        ICBleProtocolVerBrineFen,
        ICBleProtocolVerBrineFenGeneral,
        ICBleProtocolVerRuler,
        ICBleProtocolVerBaseSTOTA
    }

    public static final int HEAD = 0xA5;

    public final ICBleProtocolVer version;
    public final ByteArrayOutputStream pending = new ByteArrayOutputStream();

    public ICBleProtocol(ICBleProtocolVer version) {
        this.version = version;
    }

    public static ICBleProtocol create(ICBleProtocolVer version) {
        return new ICBleProtocol(version);
    }

    /**
     * Gathers notification bytes until one frame is whole. A byte that cannot start a frame is an
     * error, a wrong sum a verify error; both drop what was gathered.
     */
    public ICBleProtocolPacketData addData(byte[] bytes) {
        ICBleProtocolPacketData packet = new ICBleProtocolPacketData();
        pending.write(bytes, 0, bytes.length);
        byte[] all = pending.toByteArray();
        if ((all[0] & 0xFF) != HEAD) {
            pending.reset();
            packet.status = ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusError;
            return packet;
        }
        if (all.length < 5 || all.length < 5 + (((all[2] & 0xFF) << 8) | (all[3] & 0xFF))) {
            packet.status = ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusImperfect;
            return packet;
        }
        int length = 5 + (((all[2] & 0xFF) << 8) | (all[3] & 0xFF));
        pending.reset();
        pending.write(all, length, all.length - length);
        byte[] frame = new byte[length];
        System.arraycopy(all, 0, frame, 0, length);
        packet.data = frame;
        packet.status = checksum(frame, length - 1) == (frame[length - 1] & 0xFF)
                ? ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusPerfect
                : ICBleProtocolPacketData.ICBlePacketStatus.ICBlePacketStatusVerifyError;
        return packet;
    }

    public List<Map<String, Object>> decodeData(byte[] data, int mode) {
        return decodeData(data, mode, null);
    }

    /**
     * Mode 0 reads one frame into its named values plus "package_type"; values the frame leaves
     * out are taken from last when given. An unreadable frame gives an empty list.
     */
    public List<Map<String, Object>> decodeData(byte[] data, int mode, Map<String, Object> last) {
        List<Map<String, Object>> result = new ArrayList<>();
        if (version == ICBleProtocolVer.ICBleProtocolVerBaseSTOTA && mode == 1) {
            result.add(checkFile(last == null ? null : (String) last.get("filepath")));
            return result;
        }
        try {
            ByteBuffer buffer = ByteBuffer.wrap(data);
            if ((buffer.get() & 0xFF) != HEAD) {
                return result;
            }
            int type = buffer.get() & 0xFF;
            int length = buffer.getShort() & 0xFFFF;
            Map<String, Object> values = new HashMap<>();
            if (last != null) {
                for (Map.Entry<String, Object> entry : last.entrySet()) {
                    if (!(entry.getValue() instanceof Map)) {
                        values.put(entry.getKey(), entry.getValue());
                    }
                }
            }
            values.putAll(readValues(buffer, buffer.position() + length));
            values.put("package_type", type);
            result.add(values);
        } catch (RuntimeException e) {
            result.clear();
        }
        return result;
    }

    /**
     * One frame of the given package type carrying the values.
     */
    public List<byte[]> encodeData(Map<String, Object> values, int type) {
        Map<String, Object> payload = new HashMap<>(values);
        if (version == ICBleProtocolVer.ICBleProtocolVerBaseSTOTA && type == 4) {
            payload.put("data", readFile((String) values.get("filepath"), (Integer) values.get("sentSize"),
                    (Integer) values.get("size")));
        }
        payload.remove("filepath");
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        writeValues(body, payload);
        byte[] bytes = body.toByteArray();
        byte[] frame = new byte[bytes.length + 5];
        frame[0] = (byte) HEAD;
        frame[1] = (byte) type;
        frame[2] = (byte) (bytes.length >> 8);
        frame[3] = (byte) bytes.length;
        System.arraycopy(bytes, 0, frame, 4, bytes.length);
        frame[frame.length - 1] = (byte) checksum(frame, frame.length - 1);
        return Collections.singletonList(frame);
    }

    public static int checksum(byte[] frame, int count) {
        int sum = 0;
        for (int i = 0; i < count; i++) {
            sum += frame[i] & 0xFF;
        }
        return sum & 0xFF;
    }

    public static void writeValues(ByteArrayOutputStream out, Map<String, Object> values) {
        for (Map.Entry<String, Object> entry : new TreeMap<>(values).entrySet()) {
            Object value = entry.getValue();
            if (value instanceof Enum) {
                value = ((Enum<?>) value).ordinal();
            }
            byte[] name = entry.getKey().getBytes(StandardCharsets.UTF_8);
            out.write(name.length);
            out.write(name, 0, name.length);
            if (value instanceof Integer || value instanceof Short || value instanceof Byte || value instanceof Boolean) {
                int number = value instanceof Boolean ? (((Boolean) value) ? 1 : 0) : ((Number) value).intValue();
                out.write('I');
                out.write(ByteBuffer.allocate(4).putInt(number).array(), 0, 4);
            } else if (value instanceof Number) {
                out.write('D');
                out.write(ByteBuffer.allocate(8).putDouble(((Number) value).doubleValue()).array(), 0, 8);
            } else if (value instanceof Map) {
                ByteArrayOutputStream nested = new ByteArrayOutputStream();
                @SuppressWarnings("unchecked")
                Map<String, Object> map = (Map<String, Object>) value;
                writeValues(nested, map);
                writeBlock(out, 'M', nested.toByteArray());
            } else if (value instanceof byte[]) {
                writeBlock(out, 'B', (byte[]) value);
            } else {
                writeBlock(out, 'S', String.valueOf(value).getBytes(StandardCharsets.UTF_8));
            }
        }
    }

    public static void writeBlock(ByteArrayOutputStream out, char letter, byte[] bytes) {
        out.write(letter);
        out.write(bytes.length >> 8);
        out.write(bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    public static HashMap<String, Object> readValues(ByteBuffer buffer, int end) {
        HashMap<String, Object> values = new HashMap<>();
        while (buffer.position() < end) {
            byte[] name = new byte[buffer.get() & 0xFF];
            buffer.get(name);
            String key = new String(name, StandardCharsets.UTF_8);
            char letter = (char) buffer.get();
            if (letter == 'I') {
                values.put(key, buffer.getInt());
            } else if (letter == 'D') {
                values.put(key, buffer.getDouble());
            } else {
                byte[] block = new byte[buffer.getShort() & 0xFFFF];
                buffer.get(block);
                if (letter == 'M') {
                    values.put(key, readValues(ByteBuffer.wrap(block), block.length));
                } else if (letter == 'B') {
                    values.put(key, block);
                } else {
                    values.put(key, new String(block, StandardCharsets.UTF_8));
                }
            }
        }
        return values;
    }

    /**
     * "code" 0 and "file_size" for a readable file, code 1 otherwise.
     */
    public static Map<String, Object> checkFile(String path) {
        HashMap<String, Object> info = new HashMap<>();
        File file = path == null ? null : new File(path);
        if (file != null && file.isFile() && file.canRead() && file.length() > 0) {
            info.put("code", 0);
            info.put("file_size", (int) file.length());
        } else {
            info.put("code", 1);
        }
        return info;
    }

    public static byte[] readFile(String path, int offset, int size) {
        try (RandomAccessFile file = new RandomAccessFile(path, "r")) {
            file.seek(offset);
            byte[] bytes = new byte[Math.max(0, Math.min(size, (int) (file.length() - offset)))];
            file.readFully(bytes);
            return bytes;
        } catch (Exception e) {
            return new byte[0];
        }
    }
}
