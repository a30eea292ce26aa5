package cn.qz.wink.avatarfactory.gson;

/**
 * One image in a list; icon is the image file's path.
 */
public class DataNode {
    private String icon;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
