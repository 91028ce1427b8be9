package cn.galvilio.icbleprotocol;

/**
 * Stand-in for the vendor's Bluetooth packet type (vendor SDK, not in any registry): the state of
 * the bytes gathered so far and, once complete, the whole frame.
 */
public class ICBleProtocolPacketData {
    public enum ICBlePacketStatus {
        ICBlePacketStatusError,
        ICBlePacketStatusPerfect,
        ICBlePacketStatusImperfect,
        ICBlePacketStatusVerifyError
    }

    public ICBlePacketStatus status;
    public byte[] data;

    public ICBlePacketStatus getStatus() {
        return status;
    }
}
