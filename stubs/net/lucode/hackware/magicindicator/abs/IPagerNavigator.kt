/* Stand-in for MagicIndicator's IPagerNavigator: what a MagicIndicator shows and passes the pager's movement to. */
package net.lucode.hackware.magicindicator.abs

interface IPagerNavigator {
    fun onAttachToMagicIndicator()

    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int)

    fun onPageSelected(position: Int)
}
