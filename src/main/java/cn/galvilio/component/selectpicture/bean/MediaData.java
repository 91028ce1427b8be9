/*
 * Holds one picture or video entry and passes it between components as a Parcelable. writeToParcel
 * and the Parcel constructor handle the same fifteen fields in the same order, so any field added,
 * removed or reordered must be changed in both together, or later reads pick up the wrong values.
 * CREATOR is the entry point Android uses to rebuild instances from a parcel.
 */
package cn.galvilio.component.selectpicture.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 媒体数据（图片 / 视频）
 */
public class MediaData implements Parcelable {

    private long id;
    private String name;
    private String path;
    private String bucketId;
    private String bucketName;
    private String mimeType;
    private long createTime;
    private long modifyTime;
    private int width;
    private int height;
    private double latitude;
    private double longitude;
    private int orientation;
    private long size;
    private long duration;

    /**
     * Leaves strings null and numbers 0 until the setters run. A null string still parcels, since
     * writeString accepts null.
     */
    public MediaData() {
    }

    /**
     * Reads in the exact order of writeToParcel: a long, five strings, two longs, two ints, two
     * doubles, an int, then two longs.
     */
    protected MediaData(Parcel in) {
        id = in.readLong();
        name = in.readString();
        path = in.readString();
        bucketId = in.readString();
        bucketName = in.readString();
        mimeType = in.readString();
        createTime = in.readLong();
        modifyTime = in.readLong();
        width = in.readInt();
        height = in.readInt();
        latitude = in.readDouble();
        longitude = in.readDouble();
        orientation = in.readInt();
        size = in.readLong();
        duration = in.readLong();
    }

    public static final Creator<MediaData> CREATOR = new Creator<MediaData>() {
        @Override
        public MediaData createFromParcel(Parcel in) {
            return new MediaData(in);
        }

        @Override
        public MediaData[] newArray(int size) {
            // Returns a null-filled array of the given length, as Parcelable array creation
            // expects.
            return new MediaData[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field holds a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write must match the read at the same position in the Parcel constructor. For
        // example, swapping width and height here without swapping them there would exchange the
        // two values after a round trip.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeString(bucketId);
        dest.writeString(bucketName);
        dest.writeString(mimeType);
        dest.writeLong(createTime);
        dest.writeLong(modifyTime);
        dest.writeInt(width);
        dest.writeInt(height);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeInt(orientation);
        dest.writeLong(size);
        dest.writeLong(duration);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * The preview pager hands this path to Glide as the image source for the page.
     */
    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getBucketId() {
        return bucketId;
    }

    public void setBucketId(String bucketId) {
        this.bucketId = bucketId;
    }

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setModifyTime(long modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setOrientation(int orientation) {
        this.orientation = orientation;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
