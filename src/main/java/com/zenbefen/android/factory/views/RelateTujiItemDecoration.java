/*
 * Adds the same inset on all four sides of every grid cell, so adjacent cells end up a full space
 * apart while the outer edges of the grid get only half of it.
 */
package com.zenbefen.android.factory.views;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zenbefen.android.factory.util.Util;

/**
 * 相关图集宫格的间距：每格四周留 space/2 dp，相邻两格之间共 space dp。
 */
public class RelateTujiItemDecoration extends RecyclerView.ItemDecoration {
    private int half;

    public RelateTujiItemDecoration(int space) {
        // The space is halved before conversion. For example, space 10 becomes Util.toDip(5.0f) on
        // each side, so two neighbouring cells are separated by twice that amount.
        half = Util.toDip(space / 2f);
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.set(half, half, half, half);
    }
}
