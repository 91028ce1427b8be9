package cn.galvilio.center.sound.request;

import java.io.Serializable;

/**
 * Asks SoundCenter to unpack the voice-coach sounds shipped in the assets.
 */
public class ICAFSoundInitAssetsRequest implements Serializable {
}
