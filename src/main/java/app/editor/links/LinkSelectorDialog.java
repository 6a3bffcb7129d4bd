/*
 * Shows the names of candidate story elements in a list and records which one the user chose. The
 * constructor lays out a scrolling list, fills it from the parent element, and keeps a candidates
 * list in the same order as the displayed names, so a list index maps straight to an element.
 * confirm turns the selected index into an element, and callers read it through getSelectedElement
 * after the dialog closes.
 */
package app.editor.links;

import dialogs.DialogPanel;
import dialogs.DialogScreen;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.JList;
import javax.swing.JScrollPane;

import org.w3c.dom.Element;

import app.export.fonts.ComponentFactory;
import app.tree.StoryTreeRenderer;
import app.xml.NodeName;
import utils.StoryXml;
import xmlutils.XmlUtils;

/**
 * Selection dialog for story links.
 */
public class LinkSelectorDialog extends DialogPanel {
    private JList linkList;
    private JScrollPane scrollPane;

    private Element selectedElement = null;
    /**
     * Parallel to the list rows: row i shows the label of candidates.get(i). It is null until the
     * list is filled.
     */
    private List<Element> candidates = null;

    private final StoryTreeRenderer nameFormatter;
    private final String childTag;

    /*
     *  The list is populated with the names of the child elements with the given tag below the parent element.
     */
    public LinkSelectorDialog(Element parent, String childTag, String title) {
        super(title, DialogScreen.LinkSelectorDialog);

        assert parent != null;

        nameFormatter = new StoryTreeRenderer();
        this.childTag = childTag;

        initLayout();
        attachToHost();

        populateList(parent);
    }

    private void initLayout() {
        // Initialize scroll pane which contains link list
        scrollPane = ComponentFactory.createScrollPane();
        scrollPane.setPreferredSize(new Dimension(300, 150));

        linkList = ComponentFactory.createPlainList();
        // Placeholder model with no rows; populateList later replaces it through setListData.
        linkList.setModel(new AbstractListModel() {
            String[] items = new String[0];

            @Override
            public int getSize() {
                return items.length;
            }

            @Override
            public Object getElementAt(int i) {
                return items[i];
            }
        });

        scrollPane.setViewportView(linkList);
    }

    private void attachToHost() {
        setLayout(new BorderLayout());
        this.add(scrollPane, BorderLayout.CENTER);
    }

    /**
     * Called when the user confirms the dialog; stores the selected element
     */
    @Override
    public boolean confirm() {
        // With no row selected the index is -1, and the previously stored element stays as it was,
        // which starts as null.
        if (linkList.getSelectedIndex() >= 0) {
            selectedElement = candidates.get(linkList.getSelectedIndex());
        }
        return false;
    }

    /**
     * Return the XML element selected by the user. If no selection made, will return null
     */
    public Element getSelectedElement() {
        return selectedElement;
    }

    private void populateList(Element parent) {
        assert parent != null;
        assert childTag != null;
        String parentTag = parent.getNodeName();
        assert parentTag.length() > 0;

        linkList.setListData(collectNames(parent, childTag));

        linkList.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // A double-click counts as pressing OK and stores the selected row's element
                // through confirm, whose return value is ignored here.
                if (e.getClickCount() >= 2) {
                    setOkPressed(true);
                    confirm();
                }
            }
        });
    }

    /**
     * Scenes are gathered chapter by chapter, while any other tag takes all descendants of the
     * parent with that tag. A null result gives an empty array, and each name is the tree
     * renderer's label for the element at the same index.
     */
    private String[] collectNames(Element parent, String childTag) {
        candidates = new ArrayList<>();
        // Special case for scenes as they're spread across chapters
        if (childTag.equalsIgnoreCase(NodeName.scene.getNodeName())) {
            candidates = collectScenes(parent);
        } else {
            candidates = XmlUtils.getAllDescendents(parent, childTag);
        }
        String[] names = new String[candidates == null ? 0 : candidates.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = nameFormatter.getLabel(candidates.get(i));
        }
        return names;
    }

    private List<Element> collectScenes(Element chaptersElement) {
        // Expects the chapters container. It lists each chapter under it, then each scene under
        // each chapter in document order, so scenes from every chapter appear in one flat list.
        assert StoryXml.isChapters(chaptersElement);

        List<Element> result = new ArrayList<>();
        List<Element> chapters = XmlUtils.getList(chaptersElement, NodeName.chapter.getNodeName());

        for (Element chapter : chapters) {
            assert StoryXml.isChapter(chapter);
            List<Element> scenes = XmlUtils.getList(chapter, NodeName.scene.getNodeName());
            for (Element scene : scenes) {
                assert StoryXml.isScene(scene);
                result.add(scene);
            }
        }
        return result;
    }

}
