/*
 * Declares one onClick(View) callback that each implementer handles itself.
 */
package com.dev.calculatorapp.utils;

import android.view.View;

/**
 * Shared by the screens and the history adapter, each of which handles its own clicks.
 */
public interface Constant_Values {
    void onClick(View v);
}
