/*
 * Dialog that shows the book outline in an OutlineViewerPanel rooted at the story's root element.
 * The viewer is created and given the root in the constructor, and its component is placed in the
 * centre of a BorderLayout. Each time the dialog is added to a displayed hierarchy the outline is
 * printed again under a progress indicator, so reopening the dialog picks up later changes.
 */
package app.outline;

import java.awt.BorderLayout;

import javax.swing.event.AncestorEvent;

import language.Utils;

import org.w3c.dom.Element;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import listeners.AncestorListenerAdapter;
import progress.ProgressIndicator;

import utils.StoryXml;

/**
 * Dialog showing the outline of the book.
 */
@SuppressWarnings("serial")
public class OutlineDialog extends DialogPanel {
    private OutlineViewerPanel outlineViewer;

    /**
     * Constructor, calls parent and layoutComponents.
     */
    public OutlineDialog() {
        super(Utils.translate("BOOK OUTLINE"), DialogScreen.OutlineViewerDialog);
        // Fires when the dialog joins a displayed component tree, so the outline is regenerated on
        // showing rather than only once at construction.
        addAncestorListener(new AncestorListenerAdapter() {
            @Override
            public void ancestorAdded(AncestorEvent event) {
                refreshOutline();
            }
        });
        // Must come before layoutComponents, which adds the viewer's component; the viewer is null
        // until initOutline creates it.
        initOutline();
        layoutComponents();
    }

    private void initOutline() {
        outlineViewer = new OutlineViewerPanel();
        hideCancelButton();
        setTitle(Utils.translate("BOOK OUTLINE"));
        setElement(StoryXml.getRootElement());
    }

    public void refreshOutline() {
        ProgressIndicator indicator = new ProgressIndicator(getPanel());
        try {
            outlineViewer.print();
        } finally {
            indicator.stop();
        }
    }

    private void layoutComponents() {
        setLayout(new BorderLayout());
        add(outlineViewer.getComponent(), BorderLayout.CENTER);
    }

    public void setElement(Element element) {
        outlineViewer.setRoot(element);
    }
}
