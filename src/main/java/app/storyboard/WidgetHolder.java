/*
 * Wraps one Widget reference, which is fixed at construction and returned by getWidget.
 */
package app.storyboard;

import org.netbeans.api.visual.widget.Widget;

class WidgetHolder
{
	private final Widget widget;

	public WidgetHolder(Widget widget)
	{
		this.widget = widget;
	}

	public Widget getWidget()
	{
		return widget;
	}
}
