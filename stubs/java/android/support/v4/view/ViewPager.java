/* Stand-in for the support library's ViewPager (android.support.v4.view.ViewPager, in an AAR that is not on
 * the compile class path), written from its caller (InMobi's bc): a FrameLayout holding a current page index
 * within its adapter's page count; setCurrentItem clamps the index and tells the listeners about a new page.
 * Pages are not laid out or scrolled. */
package android.support.v4.view;

import android.content.Context;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {
    public static final int SCROLL_STATE_IDLE = 0;

    private final List<OnPageChangeListener> listeners = new ArrayList<>();
    private PagerAdapter adapter;
    private int currentItem;
    private int offscreenPageLimit = 1;
    private int pageMargin;

    public interface OnPageChangeListener {
        void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);

        void onPageSelected(int position);

        void onPageScrollStateChanged(int state);
    }

    public ViewPager(Context context) {
        super(context);
    }

    public void addOnPageChangeListener(OnPageChangeListener listener) {
        listeners.add(listener);
    }

    public void setAdapter(PagerAdapter adapter) {
        this.adapter = adapter;
        this.currentItem = 0;
    }

    public PagerAdapter getAdapter() {
        return adapter;
    }

    public void setOffscreenPageLimit(int limit) {
        this.offscreenPageLimit = Math.max(1, limit);
    }

    public void setPageMargin(int marginPixels) {
        this.pageMargin = marginPixels;
    }

    public void setCurrentItem(int item) {
        int count = adapter == null ? 0 : adapter.getCount();
        int target = count == 0 ? 0 : Math.max(0, Math.min(item, count - 1));
        if (target != currentItem) {
            currentItem = target;
            for (OnPageChangeListener l : new ArrayList<>(listeners)) {
                l.onPageSelected(target);
            }
        }
    }

    public int getCurrentItem() {
        return currentItem;
    }
}
