/*
 * Runs BasicRecycleViewAdapter inside a RecyclerView of a Robolectric activity and checks the
 * rows, the click and long-click callbacks, the load-more footer and the empty row. Each list is
 * measured and laid out by hand at 480 by 2000 pixels, so every row and the footer has a view
 * holder to inspect. Rows binds each string to the dsc text of the pop_right_menu row.
 */
package com.braletor.eagle.base.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.braletor.eagle.base.R;
import com.braletor.eagle.example.ExampleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {

    /** An app's adapter with its own holder over the library's pop_right_menu row. */
    static class Rows extends BasicRecycleViewAdapter<String, Rows.Row> {
        Rows(List<String> list, Context context) {
            super(list, context);
        }

        protected int getItemLayoutId() {
            return R.layout.pop_right_menu;
        }

        protected Row getItemViewHolder(View view) {
            return new Row(view);
        }

        class Row extends ItemRecycleViewHolder<String> {
            Row(View view) {
                super(view);
            }

            /**
             * Reads the string from the adapter's mList at position and sets it on the row view
             * this holder owns.
             */
            public void bindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((TextView) itemView.findViewById(R.id.dsc)).setText(mList.get(position));
            }
        }
    }

    private final ExampleActivity act = Robolectric.buildActivity(ExampleActivity.class).setup().get();

    private RecyclerView show(Rows rows) {
        RecyclerView list = new RecyclerView(act);
        // With no item animator, a later layout shows notified changes at once rather than
        // mid-animation.
        list.setItemAnimator(null);
        list.setLayoutManager(new LinearLayoutManager(act));
        list.setAdapter(rows);
        act.setContentView(list);
        layout(list);
        return list;
    }

    private static void layout(View view) {
        // A fixed exact size makes the RecyclerView create holders for all rows without a real
        // window or draw pass.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    /** Visibility of the footer's loading row and of its "no more" text. */
    private static int[] footer(RecyclerView list) {
        // Layout runs again first, so a footer type changed since the last check is already
        // rebound.
        layout(list);
        // Adapter position 3 is the footer, right after the three rows a, b and c.
        View footer = list.findViewHolderForAdapterPosition(3).itemView;
        return new int[]{footer.findViewById(R.id.viewFooterDoingUpData_LinearLayout).getVisibility(),
                footer.findViewById(R.id.viewFooterNotMoreData_TextView).getVisibility()};
    }

    @Test
    public void rowsAndFooter() {
        final List<Integer> calls = new ArrayList<>();
        Rows rows = new Rows(Arrays.asList("a", "b", "c"), act);
        // Item clicks record the position, long clicks record 10 plus the position, and the
        // get-data listener records -1, so one list shows which callback fired and for which row.
        rows.setOnItemClickListener(position -> calls.add(position));
        rows.setOnItemLongClickListener(position -> calls.add(10 + position));
        rows.setOnGetDataListener(() -> calls.add(-1));
        // Footer type 1 shows the loading row, and the get-data callback fires during the first
        // layout, which is why -1 is first in calls.
        rows.setShowFooterType(1);
        RecyclerView list = show(rows);
        // Three rows plus the footer give four children.
        assertEquals(4, list.getChildCount());
        assertEquals("b", ((TextView) list.getChildAt(1).findViewById(R.id.dsc)).getText().toString());
        list.getChildAt(1).performClick();
        list.getChildAt(2).performLongClick();
        // A click on row 1 gives 1, and a long click on row 2 gives 10 + 2 = 12.
        assertEquals(Arrays.asList(-1, 1, 12), calls);
        assertArrayEquals(new int[]{VISIBLE, GONE}, footer(list));
        rows.setShowFooterType(2);
        assertArrayEquals(new int[]{GONE, VISIBLE}, footer(list));
        rows.setShowFooterType(0);
        assertArrayEquals(new int[]{GONE, GONE}, footer(list));
        // Relayouts with footer types 2 and 0 add no further get-data call.
        assertEquals(Arrays.asList(-1, 1, 12), calls);
    }

    @Test
    public void emptyListShowsEmptyRow() {
        // a list not set yet shows the empty row too
        assertEquals(1, show(new Rows(null, act)).getChildCount());
        // With setShowEmpty(true), an empty list lays out one visible child, the empty row,
        // instead of no children.
        Rows rows = new Rows(new ArrayList<String>(), act);
        rows.setShowEmpty(true);
        RecyclerView list = show(rows);
        assertEquals(1, list.getChildCount());
        assertEquals(VISIBLE, list.getChildAt(0).getVisibility());
    }
}
