/*
 * Holds one video's MediaStore data as strings: title, file path, parent directory path and name,
 * row id and duration in milliseconds. VideoLoader fills it and the adapters read it; the id has a
 * setter but no getter.
 */
package mx.talroro.hd.video.player.media;

public class VideoItem {

    String title;
    String path;
    String folderName;
    String folderPath;
    String id;
    String duration;

    /**
     * Null becomes an empty string, which the adapter's number parse rejects and shows as no time.
     */
    public String getDuration() {
        if (duration != null){
            return duration;
        }else {
            return "";
        }
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderPath() {
        return folderPath;
    }

    public void setFolderPath(String folderPath) {
        this.folderPath = folderPath;
    }


}
