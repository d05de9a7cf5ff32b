package com.callanix.widget;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.widget.RemoteViews;

import com.callanix.widget.customComponents.ClockWidget;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The home screen's side of the widgets: Robolectric's AppWidgetManager, which also delivers
 * updateAppWidget(ComponentName, RemoteViews) to every widget of that provider, as Android does.
 */
@Implements(AppWidgetManager.class)
public class ShadowHomeScreen extends ShadowAppWidgetManager {

	/**
	 * Without this, an update sent for the whole provider would reach no widget, and getViewFor
	 * would stay empty.
	 */
	@Implementation
	protected void updateAppWidget(ComponentName provider, RemoteViews views) {
		updateAppWidget(getAppWidgetIds(provider), views);
	}

	/** Places a ClockWidget as a launcher does: binds a new id, then sends what the system sends the provider */
	static int placeWidget(Application app) {
		AppWidgetManager manager = AppWidgetManager.getInstance(app);
		ComponentName provider = new ComponentName(app, ClockWidget.class);
		// Ids run 1, 2, … in the order widgets are placed.
		int widgetId = manager.getAppWidgetIds(provider).length + 1;
		manager.bindAppWidgetIdIfAllowed(widgetId, provider);
		// ENABLED only for the provider's first widget, as Android sends it.
		if (widgetId == 1) {
			app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider));
		}
		// The update names only the new widget.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] { widgetId }));
		// The provider's broadcasts are handled before the id is returned.
		shadowOf(Looper.getMainLooper()).idle();
		return widgetId;
	}
}
