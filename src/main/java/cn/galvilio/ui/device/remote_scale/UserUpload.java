package cn.galvilio.ui.device.remote_scale;

/**
 * One user in the user list a device resource request uploads to a network scale.
 */
public class UserUpload {
    private Long userId;

    public Long getUserId() {
        return userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }
}
