/* Stand-in for the support library's RecyclerView (android.support.v7.widget.RecyclerView, in an AAR that
 * is not on the compile class path), written from its caller (InMobi's bb): a FrameLayout that keeps its
 * layout manager and adapter. Nothing is recycled or laid out. */
package android.support.v7.widget;

import android.content.Context;
import android.widget.FrameLayout;

public class RecyclerView extends FrameLayout {
    private LayoutManager layoutManager;
    private Adapter adapter;

    public abstract static class Adapter {
    }

    public abstract static class LayoutManager {
    }

    public RecyclerView(Context context) {
        super(context);
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public LayoutManager getLayoutManager() {
        return layoutManager;
    }

    public void setAdapter(Adapter adapter) {
        this.adapter = adapter;
    }

    public Adapter getAdapter() {
        return adapter;
    }
}
