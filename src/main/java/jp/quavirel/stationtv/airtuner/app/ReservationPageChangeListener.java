/*
 * Keeps the reservation channel tabs in step with the pager. When a page settles, the owner's tab
 * host switches to the tab with the same index. Scroll events are ignored.
 */
package jp.quavirel.stationtv.airtuner.app;

class ReservationPageChangeListener implements android.support.v4.view.ViewPager.OnPageChangeListener {
    final ATSlidReservationBroadcastListView owner;

    ReservationPageChangeListener(ATSlidReservationBroadcastListView owner) {
        this.owner = owner;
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
