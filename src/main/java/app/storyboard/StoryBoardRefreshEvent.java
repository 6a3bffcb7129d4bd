/*
 * An empty event type. ShowOptionsPanel publishes an instance on the EventBus after each display
 * setting change.
 */
package app.storyboard;

public class StoryBoardRefreshEvent
{
}
