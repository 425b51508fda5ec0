/*
 * Stand-in for the camera SDK's parameters of a local MP4 recording: the folder, the video and
 * thumbnail file names, the rotation and the names of the enhanced (AI frame) video and thumbnail.
 */
package com.calverex.smart.camera.ipccamerasdk.bean;

public class PlayBackRecordParams {
    private String folderPath;
    private String mp4FileName;
    private String thumbFileName;
    private int rotate;
    private String aiFrameFileName;
    private String aiThumbnailFileName;

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }

    public String getMp4FileName() {
        return mp4FileName;
    }

    public void setMp4FileName(String mp4FileName) {
        this.mp4FileName = mp4FileName;
    }

    public String getThumbFileName() {
        return thumbFileName;
    }

    public void setThumbFileName(String thumbFileName) {
        this.thumbFileName = thumbFileName;
    }

    public int getRotate() {
        return rotate;
    }

    public void setRotate(int rotate) {
        this.rotate = rotate;
    }

    public String getAiFrameFileName() {
        return aiFrameFileName;
    }

    public void setAiFrameFileName(String aiFrameFileName) {
        this.aiFrameFileName = aiFrameFileName;
    }

    public String getAiThumbnailFileName() {
        return aiThumbnailFileName;
    }

    public void setAiThumbnailFileName(String aiThumbnailFileName) {
        this.aiThumbnailFileName = aiThumbnailFileName;
    }
}
