/*
 * Plain holder for one album folder: a string id and name, a cover entry and the list of entries,
 * all null until set. The setters store the objects given, so the list and the cover stay shared
 * with the caller rather than copied.
 */
package cn.galvilio.component.selectpicture.bean;

import java.util.List;

/**
 * 相册文件夹：id、名称、封面与其中的媒体
 */
public class PhotoFolderInfo {

    private String folderId;
    private String folderName;
    private MediaData coverPhoto;
    private List<MediaData> photoList;

    public String getFolderId() {
        return folderId;
    }

    public void setFolderId(String folderId) {
        this.folderId = folderId;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public MediaData getCoverPhoto() {
        return coverPhoto;
    }

    public void setCoverPhoto(MediaData coverPhoto) {
        this.coverPhoto = coverPhoto;
    }

    public List<MediaData> getPhotoList() {
        return photoList;
    }

    public void setPhotoList(List<MediaData> photoList) {
        this.photoList = photoList;
    }
}
