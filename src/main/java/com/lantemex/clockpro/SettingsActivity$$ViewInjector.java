/*
 * Binds the settings toolbar: inject looks up the required toolbar view through the finder and
 * stores it in the target's field, and reset sets that field back to null.
 */
package com.lantemex.clockpro;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife;

@SuppressWarnings("ALL")
public class SettingsActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.lantemex.clockpro.SettingsActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) view;
  }

  public static void reset(com.lantemex.clockpro.SettingsActivity target) {
    target.toolbar = null;
  }
}
