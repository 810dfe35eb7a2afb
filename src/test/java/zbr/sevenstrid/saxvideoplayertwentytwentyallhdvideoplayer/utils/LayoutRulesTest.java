/*
 * Checks GridListdecorator and LinearListDecorator by laying out small items in a real
 * RecyclerView and reading back the insets each decoration gave. It also checks Helper's scaling
 * of sizes and margins from design units to a set screen width and height. offsets builds a 300 by
 * 1000 list of 10 by 10 items, so every item is laid out and can be read by index. Helper.width
 * and Helper.height are static and are set here before any scaling.
 */
package zbr.sevenstrid.saxvideoplayertwentytwentyallhdvideoplayer.utils;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

/**
 * The item decorations' offsets and Helper's scaling of design sizes to the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Lays out items in a list with the decoration and gives each item's left, right, top and
     * bottom offset.
     */
    private int[][] offsets(RecyclerView.LayoutManager layoutManager, RecyclerView.ItemDecoration decoration, int items) {
        // Measured and laid out with exact specs, so children exist without a window.
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(layoutManager);
        list.addItemDecoration(decoration);
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = new View(context);
                // Items are small enough that all of them fit in 1000 px, so getChildAt(i) is item
                // i.
                item.setLayoutParams(new RecyclerView.LayoutParams(10, 10));
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return items;
            }
        });
        list.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 300, 1000);
        int[][] offsets = new int[items][];
        for (int i = 0; i < items; i++) {
            View item = list.getChildAt(i);
            // Left, right, top and bottom insets from the decorations, as the layout manager
            // recorded them during layout.
            offsets[i] = new int[]{layoutManager.getLeftDecorationWidth(item), layoutManager.getRightDecorationWidth(item),
                    layoutManager.getTopDecorationHeight(item), layoutManager.getBottomDecorationHeight(item)};
        }
        return offsets;
    }

    @Test
    public void gridSpacingWithAndWithoutEdges() {
        // With edges, 3 columns and spacing 30: left is 30 - column * 30 / 3 (30, 20, 10) and
        // right is (column + 1) * 30 / 3 (10, 20, 30); top is 30 on the first row only, so item 3
        // in row two gets 0, and bottom is 30 on every item.
        assertArrayEquals(new int[][]{{30, 10, 30, 30}, {20, 20, 30, 30}, {10, 30, 30, 30}, {30, 10, 0, 30}},
                offsets(new GridLayoutManager(context, 3), new GridListdecorator(3, 30, true), 4));
        // Without edges: left is column * 10 (0, 10, 20) and right is 30 - (column + 1) * 10 (20,
        // 10, 0), with no bottom and a top of 30 only from the second row on.
        assertArrayEquals(new int[][]{{0, 20, 0, 0}, {10, 10, 0, 0}, {20, 0, 0, 0}, {0, 20, 30, 0}},
                offsets(new GridLayoutManager(context, 3), new GridListdecorator(3, 30, false), 4));
    }

    @Test
    public void linearSpacingPutsBottomOnlyUnderTheLastItem() {
        // 20 on the left, right and top of every item, and a bottom of 20 only on the last one.
        assertArrayEquals(new int[][]{{20, 20, 20, 0}, {20, 20, 20, 0}, {20, 20, 20, 20}},
                offsets(new LinearLayoutManager(context), new LinearListDecorator(20), 3));
    }

    @Test
    public void helperScalesDesignSizesToTheScreen() {
        // A 540 by 1280 screen; against a 1080 by 1920 design the width scale is 0.5 and the
        // height scale 2/3.
        Helper.width = 540;
        Helper.height = 1280;
        View view = new View(context);
        view.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        // The two-size form scales width by width and height by height: 1080 to 540, 1920 to 1280.
        Helper.setSize(view, 1080, 1920);
        assertEquals(540, view.getLayoutParams().width);
        assertEquals(1280, view.getLayoutParams().height);
        // true scales both by width: 100 and 60 become 50 and 30.
        Helper.setSize(view, 100, 60, true);
        assertEquals(50, view.getLayoutParams().width);
        assertEquals(30, view.getLayoutParams().height);
        // false scales both by height: 100 * 2/3 = 66.67 truncates to 66, and 60 becomes 40.
        Helper.setSize(view, 100, 60, false);
        assertEquals(66, view.getLayoutParams().width);
        assertEquals(40, view.getLayoutParams().height);
        // Every margin scales by width, so 10, 20, 30, 40 become 5, 10, 15, 20; by height the top
        // would have been 13.
        Helper.setMargin(view, 10, 20, 30, 40);
        LinearLayout.LayoutParams margins = (LinearLayout.LayoutParams) view.getLayoutParams();
        assertArrayEquals(new int[]{5, 10, 15, 20}, new int[]{margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin});
    }
}
