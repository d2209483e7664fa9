/*
 * Connects MainActivity's annotated views, and its two click handlers for the play button and the
 * now-playing card, to views found under the given root, then undoes this in unbind. Each lookup
 * fails with the quoted description if the id is missing or the type does not match. The two
 * clickable views are also kept in their own fields, so their listeners can be removed after the
 * activity's fields are cleared. A second unbind throws.
 */
package com.dorririo.audiobook.ui.main;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dorririo.audiobook.bible.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  private View viewBtnPlay;

  private View viewLayoutPlayingIndicator;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    target.tvTitlePlaying = Utils.findRequiredViewAsType(source, R.id.tvTitlePlaying, "field 'tvTitlePlaying'", TextView.class);
    // The play button is both a typed field and a click target, so it is fetched once, cast,
    // stored and given a listener.
    view = Utils.findRequiredView(source, R.id.btnPlay, "field 'btnPlay' and method 'onBtnPlayClicked'");
    target.btnPlay = Utils.castView(view, R.id.btnPlay, "field 'btnPlay'", ImageButton.class);
    viewBtnPlay = view;
    // Taps go to onBtnPlayClicked, which does nothing until the player service has connected.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBtnPlayClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.layoutPlayingIndicator, "field 'layoutPlayingIndicator' and method 'onLayoutPlayingIndicatorClicked'");
    target.layoutPlayingIndicator = Utils.castView(view, R.id.layoutPlayingIndicator, "field 'layoutPlayingIndicator'", CardView.class);
    viewLayoutPlayingIndicator = view;
    // A tap on the card runs onLayoutPlayingIndicatorClicked, which opens the audio player.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onLayoutPlayingIndicatorClicked();
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first marks the binding as cleared, so any later unbind hits the guard above.
    this.target = null;

    target.tvTitle = null;
    target.tabLayout = null;
    target.viewPager = null;
    target.tvTitlePlaying = null;
    target.btnPlay = null;
    target.layoutPlayingIndicator = null;

    viewBtnPlay.setOnClickListener(null);
    viewBtnPlay = null;
    viewLayoutPlayingIndicator.setOnClickListener(null);
    viewLayoutPlayingIndicator = null;
  }
}
