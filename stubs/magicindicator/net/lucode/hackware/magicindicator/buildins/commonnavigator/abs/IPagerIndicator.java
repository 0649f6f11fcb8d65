// Stand-in for MagicIndicator's IPagerIndicator (not served by the registry): a view drawn behind
// the titles, given each title's bounds and the pager's position.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.graphics.Rect;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPositionDataProvide(List<Rect> titleBounds);
}
