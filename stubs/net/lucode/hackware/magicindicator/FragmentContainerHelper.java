// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator.FragmentContainerHelper), which Maven does not serve. Position helper only.
package net.lucode.hackware.magicindicator;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

public class FragmentContainerHelper {

    /**
     * The tab at index; past either end, an imagined tab of the same size as the nearest end tab,
     * continuing the row, so an indicator can slide off the last tab.
     */
    public static PositionData getImitativePositionData(List<PositionData> positionDataList, int index) {
        if (index >= 0 && index < positionDataList.size()) {
            return positionDataList.get(index);
        }
        PositionData result = new PositionData();
        PositionData ref;
        int offset;
        if (index < 0) {
            ref = positionDataList.get(0);
            offset = index;
        } else {
            ref = positionDataList.get(positionDataList.size() - 1);
            offset = index - positionDataList.size() + 1;
        }
        int shift = offset * ref.getWidth();
        result.left = ref.left + shift;
        result.top = ref.top;
        result.right = ref.right + shift;
        result.bottom = ref.bottom;
        result.contentLeft = ref.contentLeft + shift;
        result.contentTop = ref.contentTop;
        result.contentRight = ref.contentRight + shift;
        result.contentBottom = ref.contentBottom;
        return result;
    }
}
