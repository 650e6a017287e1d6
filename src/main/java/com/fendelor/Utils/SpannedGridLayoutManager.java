/*
 * Lays out items in a custom grid. onLayoutChildren recomputes every item's area from the span
 * lookup, then clamps the scroll offset and calls fill to attach the visible views.
 * scrollVerticallyBy moves the offset within the content, refills and recycles views left in
 * scrap. itemAreas, contentHeight and scrollOffset are shared between these calls, so a layout
 * pass must run before scrolling can use them.
 */
package com.fendelor.Utils;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical grid of square-ish cells (width = parent width / columns, height = width * cellAspectRatio)
 * where each item covers the columns and rows its SpanSize asks for. Items are placed in adapter order,
 * each in the first free area (row by row, left to right) that fits it.
 */
public class SpannedGridLayoutManager extends RecyclerView.LayoutManager {

    /**
     * Gives the span of the item at a position.
     */
    public interface SpanLookup {
        /**
         * Called once per position on each layout pass, so it must answer for every adapter
         * position.
         */
        SpanSize getSpanSize(int position);
    }

    /**
     * columnSpan is later capped to the column count, while rowSpan is used as given.
     */
    public static class SpanSize {
        public int columnSpan;
        public int rowSpan;

        public SpanSize(int columnSpan, int rowSpan) {
            this.columnSpan = columnSpan;
            this.rowSpan = rowSpan;
        }
    }

    public SpanLookup spanLookup;
    public int columns;
    public float cellAspectRatio;

    // item areas in content coordinates, by adapter position
    public List<Rect> itemAreas = new ArrayList<>();
    /**
     * This is the bottom of the lowest item area in pixels, not counting padding.
     */
    public int contentHeight;
    /**
     * This counts the pixels the content is scrolled up, kept between 0 and contentHeight minus
     * visibleHeight().
     */
    public int scrollOffset;

    public SpannedGridLayoutManager(SpanLookup spanLookup, int columns, float cellAspectRatio) {
        this.spanLookup = spanLookup;
        this.columns = columns;
        this.cellAspectRatio = cellAspectRatio;
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Integer division leaves any remainder unused; for example, 1000 px over 3 columns gives
        // 333 px cells and 1 px spare on the right.
        int cellWidth = (getWidth() - getPaddingLeft() - getPaddingRight()) / columns;
        // For example, 333 px wide with ratio 1.5 gives 499 px tall, truncated.
        int cellHeight = (int) (cellWidth * cellAspectRatio);
        itemAreas.clear();
        contentHeight = 0;
        // taken[row][column] marks the cells already covered
        List<boolean[]> taken = new ArrayList<>();
        for (int position = 0; position < state.getItemCount(); position++) {
            SpanSize span = spanLookup.getSpanSize(position);
            // A span wider than the grid could never fit, so capping it keeps the search below
            // finite.
            int columnSpan = Math.min(span.columnSpan, columns);
            int row = 0, column = 0;
            // This scans from the top-left for each item, so later smaller items can fill gaps.
            // For example, with 3 columns and a 2x2 item at (0,0), a 2x1 item goes to row 2,
            // leaving column 2 of rows 0 and 1 for a later 1-wide item. The scan ends because rows
            // past the grid count as free.
            while (!fits(taken, row, column, columnSpan, span.rowSpan)) {
                if (++column + columnSpan > columns) {
                    column = 0;
                    row++;
                }
            }
            for (int r = row; r < row + span.rowSpan; r++) {
                while (taken.size() <= r) taken.add(new boolean[columns]);
                for (int c = column; c < column + columnSpan; c++) taken.get(r)[c] = true;
            }
            // Areas are in content coordinates without padding; fill adds padding and subtracts
            // the offset.
            Rect area = new Rect(column * cellWidth, row * cellHeight, (column + columnSpan) * cellWidth, (row + span.rowSpan) * cellHeight);
            itemAreas.add(area);
            contentHeight = Math.max(contentHeight, area.bottom);
        }
        // This clamps after the content changed size; when the content is shorter than the view,
        // the offset becomes 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, contentHeight - visibleHeight()));
        fill(recycler);
    }

    public boolean fits(List<boolean[]> taken, int row, int column, int columnSpan, int rowSpan) {
        // Rows not yet created count as free. Columns need no bounds check because the caller
        // keeps column plus columnSpan within columns.
        for (int r = row; r < row + rowSpan && r < taken.size(); r++) {
            for (int c = column; c < column + columnSpan; c++) {
                if (taken.get(r)[c]) return false;
            }
        }
        return true;
    }

    // While measured without a height limit every item is shown.
    public int visibleHeight() {
        // Under UNSPECIFIED, contentHeight minus this is 0, so the scroll range collapses to
        // nothing.
        return getHeightMode() == View.MeasureSpec.UNSPECIFIED ? contentHeight : getHeight() - getPaddingTop() - getPaddingBottom();
    }

    /**
     * Attaches the items whose area is on screen, at their place less the scroll offset.
     */
    public void fill(RecyclerView.Recycler recycler) {
        // Every pass starts from an empty parent; views for positions that are still visible come
        // back from the scrap.
        detachAndScrapAttachedViews(recycler);
        for (int position = 0; position < itemAreas.size(); position++) {
            Rect area = itemAreas.get(position);
            // An area only partly on screen is still attached, while one that merely touches an
            // edge is skipped.
            if (area.bottom <= scrollOffset || area.top >= scrollOffset + visibleHeight()) continue;
            View view = recycler.getViewForPosition(position);
            addView(view);
            // An exact measure makes the child fill its area whatever its own layout params say.
            view.measure(View.MeasureSpec.makeMeasureSpec(area.width(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(area.height(), View.MeasureSpec.EXACTLY));
            int left = getPaddingLeft() + area.left;
            // For example, an area with top 1000 at offset 400 and no padding is placed at 600.
            int top = getPaddingTop() + area.top - scrollOffset;
            layoutDecorated(view, left, top, left + area.width(), top + area.height());
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // For example, with content 3000, visible 1000, offset 1900 and dy 300, the new offset is
        // 2000 and only 100 is reported as scrolled, telling RecyclerView the edge was reached.
        int newOffset = Math.max(0, Math.min(scrollOffset + dy, contentHeight - visibleHeight()));
        int scrolled = newOffset - scrollOffset;
        scrollOffset += scrolled;
        fill(recycler);
        // views that scrolled out of sight go back to the pool
        for (RecyclerView.ViewHolder holder : new ArrayList<>(recycler.getScrapList())) {
            recycler.recycleView(holder.itemView);
        }
        return scrolled;
    }
}
