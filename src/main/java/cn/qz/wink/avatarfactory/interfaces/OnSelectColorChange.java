package cn.qz.wink.avatarfactory.interfaces;

import java.util.List;

/**
 * Told when a colour is picked; colorTo is the picked red, green, blue.
 */
public interface OnSelectColorChange {
    void setColorChange(List<Integer> colorTo, List<Integer> colorFrom);

    List<Integer> getSenceValue();

    List<Integer> getColorValue();
}
