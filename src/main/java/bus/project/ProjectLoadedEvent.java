package bus.project;

/**
 * Published after a project file has been loaded into the story data.
 */
public class ProjectLoadedEvent {
}
