// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which no registry serves:
// the bounds of one tab and of its content, in the tab container's coordinates.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.model;

public class PositionData {
    public int mLeft;
    public int mTop;
    public int mRight;
    public int mBottom;
    public int mContentLeft;
    public int mContentTop;
    public int mContentRight;
    public int mContentBottom;
}
