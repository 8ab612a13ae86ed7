/*
 * Groups the videos of one directory: a display name, the directory path and the list of VideoItem
 * objects that FolderAdapter counts. Two folders are equal when their paths match ignoring case.
 */
package mx.talroro.hd.video.player.media;

import java.util.ArrayList;

public class Folder {

    public ArrayList<VideoItem> videos;
    private boolean hidden;
    String name;
    String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    @Override
    public boolean equals(Object o) {

        if (o instanceof Folder) {
            return path.equalsIgnoreCase(((Folder) o).getPath());
        }
        return false;
    }

    public boolean isHidden() {
        return hidden;
    }

}
