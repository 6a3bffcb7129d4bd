package app.document.element;

/**
 * View of one section's settings, as shown in the tab settings; SectionPresenter pairs it with
 * the section's definition.
 */
public interface SectionView {
}
