package app.events3;

/**
 * Published after structure sets were downloaded, so the structure label menus are rebuilt.
 */
public class StructureSetsDownloadedEvent {
}
