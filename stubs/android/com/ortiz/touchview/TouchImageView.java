/*
 * Stand-in for the TouchImageView library (served by no registry here; README "Stand-ins"):
 * a plain image view, without pinch zoom. Only the constructor the app calls.
 */
package com.ortiz.touchview;

import android.content.Context;

import androidx.appcompat.widget.AppCompatImageView;

public class TouchImageView extends AppCompatImageView {
    public TouchImageView(Context context) {
        super(context);
    }
}
