/*
 * Keeps the copy-content tabs in step with its pager. When a page settles, the owner's tab host
 * switches to the tab with the same index. Scroll progress and scroll state changes are ignored.
 */
package jp.quavirel.stationtv.airtuner.app;

class CopyPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final ATSplitCopyContentListView owner;

    CopyPageChangeListener(ATSplitCopyContentListView splitCopyContentListView) {
        this.owner = splitCopyContentListView;
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrolled(int position, float offsetPercent, int offsetPixels) {
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageSelected(int position) {
        this.owner.tabHost.setCurrentTab(position);
    }

    @Override // android.support.v4.view.ViewPager.OnPageChangeListener
    public void onPageScrollStateChanged(int state) {
    }
}
