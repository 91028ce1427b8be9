package cn.galvilio.ui.device.remote_scale;

/**
 * One user to add to a remote scale, as the add-user request sends it.
 */
public class ICARenleToUserAddInfo {
    private long uid;
    private double current_weight;

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public double getCurrent_weight() {
        return current_weight;
    }

    public void setCurrent_weight(double current_weight) {
        this.current_weight = current_weight;
    }
}
