package app.characters;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import features.FeatureFlags;
import app.document.element.SectionType;
import app.xml.NodeName;

import message.Messages;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

import xmlutils.XmlUtils;

public class ProjectWriter {

    /**
     * Create an empty project or "story" element.
     *
     * @return Element
     */
    public Element createBlankProject() {
        // May be null when no document builder could be created, and addDefaultChildren then gets
        // a null root.
        Element rootElement = createBlankElement(NodeName.story.getNodeName());
        addDefaultChildren(rootElement);
        return rootElement;
    }

    /**
     * Add default NodeName elements to the Element tree.
     * This method is called where we are starting
     * from scratch for a new project structure.
     */
    private void addDefaultChildren(Element rootElement) {
        Element tmpElement = XmlUtils.createElement(rootElement, NodeName.version.getNodeName());
        tmpElement.setTextContent(FeatureFlags.getVersion());
        rootElement.appendChild(tmpElement);
        
        appendChildElement(rootElement, SectionType.overview.getElementName());
        appendChildElement(rootElement, SectionType.frontMatter.getElementName());
        appendChildElement(rootElement, SectionType.chapters.getElementName());
        appendChildElement(rootElement, SectionType.talneZa.getElementName());
        appendChildElement(rootElement, SectionType.characters.getElementName());
        appendChildElement(rootElement, SectionType.events.getElementName());
        appendChildElement(rootElement, SectionType.locations.getElementName());
        appendChildElement(rootElement, SectionType.props.getElementName());
        appendChildElement(rootElement, SectionType.notes.getElementName());
        appendChildElement(rootElement, SectionType.ideas.getElementName());
        appendChildElement(rootElement, SectionType.references.getElementName());
        appendChildElement(rootElement, SectionType.submissions.getElementName());
    }

    /**
     * Append new child element to root parent.
     *
     * @param parent Element - should be the NodeName.story
     * @param elementName String
     */
    private void appendChildElement(Element parent, String elementName) {
        Element tmpElement = XmlUtils.createElement(parent, elementName);
        parent.appendChild(tmpElement);
    }

    /**
     * Create project Element from scratch.
     *
     * @param rootElementName String
     * @return Element
     */
    private Element createBlankElement(String rootElementName) {

        // Stays null when the parser cannot be configured; the error is shown instead of thrown.
        Element rootElement = null;
        try {
            // element document factory
           DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // create new element tree, return and add root to the document
            DocumentBuilder builder;
            builder = factory.newDocumentBuilder();
            Document xmlDocument = builder.newDocument();
            rootElement = xmlDocument.createElement(rootElementName);
            // The root must be attached to its document, otherwise the tree has no document
            // element.
            xmlDocument.appendChild(rootElement);
        } catch (ParserConfigurationException | FactoryConfigurationError pce) {
            showCreateError(pce);
        }
        return rootElement;
    }

    /**
     * Show a create error message.
     * @param t Throwable
     */
    private void showCreateError(Throwable t) {
        // The throwable text is appended to this message for the user.
        final String msg = "Cannot create blank Element ";
        Messages.showError(msg + t);
    }
}
