/*
 * Runs after each global layout of a NavigationView and updates its inset foregrounds. The top
 * foreground depends on whether the view sits at the top of the screen, and that state is passed
 * to a BottomSheetDelegate, which refreshes only when it changes. The bottom foreground needs the
 * hosting Activity, found by unwrapping the view's context. It is enabled only when the view is as
 * tall as the content area and the navigation bar color is not fully transparent.
 */
package navigation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Color;
import android.view.ViewTreeObserver;

import com.google.android.material.navigation.NavigationView;

import ui.sheet.BottomSheetDelegate;

public class NavInsetsListener implements ViewTreeObserver.OnGlobalLayoutListener {

  public final NavigationView navigationView;

  public NavInsetsListener(NavigationView navigationView) {
    this.navigationView = navigationView;
  }

  @Override
  public void onGlobalLayout() {
    NavigationView closedObj = navigationView;
    boolean atTop;
    Activity activityByContext;
    closedObj.getLocationOnScreen(closedObj.s);
    // Index 1 of the on-screen location is the y coordinate, so y 0 means the view touches the top
    // edge.
    if (closedObj.s[1] == 0) {
      atTop = true;
    } else {
      atTop = false;
    }
    BottomSheetDelegate closedObj2 = closedObj.p_2;
    // The refresh runs only when the flag changes, not on every layout pass.
    if (closedObj2.atTop != atTop) {
      closedObj2.atTop = atTop;
      closedObj2.refresh();
    }
    closedObj.setDrawTopInsetForeground(atTop && closedObj.v);
    Context context = this.navigationView.getContext();
    // Unwrap the context until the hosting activity is found
    while (true) {
      // Activity is itself a ContextWrapper, so it passes this check; a context that is not a
      // wrapper ends the search with no activity.
      if (!(context instanceof ContextWrapper)) {
        activityByContext = null;
        break;
      }
      if (context instanceof Activity) {
        activityByContext = (Activity) context;
        break;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    // Without an activity, the bottom foreground keeps its previous setting.
    if (activityByContext != null) {
      int contentViewHeight = activityByContext
                              .findViewById(android.R.id.content)
                              .getHeight();
      int navigationViewHeight = this.navigationView.getHeight();
      // An alpha of 0 means a fully transparent navigation bar, which leaves the bottom foreground
      // off.
      int alpha = Color.alpha(activityByContext.getWindow().getNavigationBarColor());
      closedObj.setDrawBottomInsetForeground(
            contentViewHeight == navigationViewHeight && (alpha != 0) && closedObj.w);
    }
  }
}
