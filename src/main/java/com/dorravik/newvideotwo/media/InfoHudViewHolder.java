/*
 * Adds two label/value rows to the given TableLayout when built and keeps the value views, which
 * the update methods overwrite with a duration followed by " ms".
 */
package com.dorravik.newvideotwo.media;

import android.content.Context;
import android.graphics.Color;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Debug HUD of the player: fills the given TableLayout with the last load and seek times.
 */
public class InfoHudViewHolder {

    private final TextView mLoadCost;
    private final TextView mSeekCost;
    private IjkMediaPlayer mMediaPlayer;

    public InfoHudViewHolder(Context context, TableLayout tableLayout) {
        mLoadCost = appendRow(context, tableLayout, "load_cost");
        mSeekCost = appendRow(context, tableLayout, "seek_cost");
    }

    /**
     * Appends one row of white label and white value text at the end of the table and returns the
     * value view, the only one updated later.
     */
    private static TextView appendRow(Context context, TableLayout table, String name) {
        TableRow row = new TableRow(context);
        TextView label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setText(name + ": ");
        TextView value = new TextView(context);
        value.setTextColor(Color.WHITE);
        row.addView(label);
        row.addView(value);
        table.addView(row);
        return value;
    }

    public void setMediaPlayer(IjkMediaPlayer mediaPlayer) {
        mMediaPlayer = mediaPlayer;
    }

    public void updateLoadCost(long time) {
        // Touches a view, so call it on the UI thread; e.g. 120 shows "120 ms".
        mLoadCost.setText(time + " ms");
    }

    public void updateSeekCost(long time) {
        mSeekCost.setText(time + " ms");
    }
}
