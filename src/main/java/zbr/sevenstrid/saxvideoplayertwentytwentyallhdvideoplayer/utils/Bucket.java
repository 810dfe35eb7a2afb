package zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.utils;

/**
 * One video folder: its bucket id, its display name and the path of one video in it.
 */
public class Bucket {
    private String id;
    private String name;
    private String path;

    public Bucket(String id, String name, String path) {
        this.id = id;
        this.name = name;
        this.path = path;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
