/* Stand-in for MagicIndicator (MIT, not on Maven Central): the mark under the selected tab. */
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public interface IPagerIndicator {
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

    void onPageSelected(int position);

    void onPageScrollStateChanged(int state);

    /** Where the tab titles are, in navigator coordinates, in tab order. */
    void onPositionDataProvide(List<PositionData> dataList);
}
