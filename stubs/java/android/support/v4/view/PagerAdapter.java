/* Stand-in for the support library's PagerAdapter (android.support.v4.view.PagerAdapter), written from its
 * callers (ViewPager, InMobi's bc): the number of pages. */
package android.support.v4.view;

public abstract class PagerAdapter {
    public abstract int getCount();
}
