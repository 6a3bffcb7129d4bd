/*
 * Dialog panel that hosts a CastViewer, bound to the root element from StoryXml, with its Cancel
 * button hidden. Each time the panel is added to a displayed hierarchy, the cast list is rendered
 * again under a progress indicator. Reopening it therefore reflects the current data and check-box
 * settings.
 */
package app.cast.view;

import java.awt.BorderLayout;

import javax.swing.event.AncestorEvent;

import org.w3c.dom.Element;

import progress.ProgressIndicator;
import listeners.AncestorListenerAdapter;
import dialogs.DialogPanel;
import dialogs.DialogScreen;
import utils.StoryXml;

@SuppressWarnings("serial")
public class CastDetailsDialog extends DialogPanel {

    // <editor-fold defaultstate="collapsed" desc="Fields">
    private CastViewer viewer;
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Constructors">
    public CastDetailsDialog() {
        super("Cast Details", DialogScreen.CastDetailsDialog);
        // The listener is registered before initComponents, but rendering only happens on
        // ancestorAdded, by which time the viewer and its root have been set.
        addAncestorListener(new AncestorListenerAdapter() {

            @Override
            public void ancestorAdded(AncestorEvent event) {
                rebuildCastList();
            }
        });
        initComponents();
        layoutComponents();
    }
    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Initialisation">
    private void initComponents() {
        viewer = new CastViewer();
        hideCancelButton();
        setTitle("Cast Details");
        setElement(StoryXml.getRootElement());
    }

    private void rebuildCastList() {
        ProgressIndicator indicator = new ProgressIndicator(getPanel());
        try {
            // The finally block stops the indicator even if rendering throws.
            viewer.printCastList();
        } finally {
            indicator.stop();
        }
    }

    private void layoutComponents() {
        setLayout(new BorderLayout());
        add(viewer.getComponent(), BorderLayout.CENTER);
    }
    // </editor-fold>

    public void setElement(Element element) {
        viewer.setRoot(element);
    }
}
