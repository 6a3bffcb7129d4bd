/*
 * Parses XML into a DOM and keeps the root element for XmlRootSource callers. The file constructor
 * parses with namespace awareness and DTD validation, sending warnings to ValidationErrorHandler.
 * The reader constructor parses without validation and without a custom handler. Both constructors
 * switch off external general and parameter entities. IO and configuration failures are shown to
 * the user and leave the root null, so callers must check getRootElement for null.
 */
package xmlload;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import logging.Logger;

import message.Messages;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Parse the DOM document taking care of error handling and validation
 */
public class XmlDocumentLoader implements XmlRootSource {

    /**
     * Receives parser callbacks for the file constructor; fatalError reads the outer loader's
     * fileName.
     */
    private class ValidationErrorHandler implements ErrorHandler {
        
        /**
         * Starts true and becomes false on any warning or error.
         */
        private boolean valid = true;
        
        /** {@inheritDoc} */
        @Override
        public void warning(SAXParseException exception) {
            String warning = "Warning: " + exception.getMessage() + "\n";
            warning += " at line " + exception.getLineNumber() + ", column " + exception.getColumnNumber() + "\n";
            // Warnings also mark the document invalid, not only errors.
            this.valid = false;
            Messages.showWarning(warning);
        }

        /** {@inheritDoc} */
        @Override
        public void error(SAXParseException exception) {
            this.valid = false;
         }
      
        /**
         * Log the file name and location of a fatal parse error
         */
        @Override
        public void fatalError(SAXParseException exception) {
            // The file name leads the message only when one was given.
            String error = "";
            if (fileName != null) {
                error += fileName + "\n";
            }
            error += "Error: " + exception.getMessage() + "\n";
            error += " at line " + exception.getLineNumber() + ", column " + exception.getColumnNumber() + "\n";
            Logger.logMessage(error, Logger.ERROR);
         }
    
    }

    private Element rootElement = null;
    /**
     * Set only by the file constructor; it stays null for reader input.
     */
    private String fileName = null;

    /** Parse and validate the given XML file */
    public XmlDocumentLoader(String fileName) throws SAXException {
        this.fileName = fileName;
        try {
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            builderFactory.setNamespaceAware(true);
            // Validation turns on DTD checks, whose warnings and errors go to the handler.
            builderFactory.setValidating(true);
            // External general entities are switched off for file input. External parameter
            // entities are switched off too, as in the reader-based constructor.
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            ErrorHandler handler = new ValidationErrorHandler();
            builder.setErrorHandler(handler);
            // The system id is a file: URI built from the name, which the parser uses to resolve
            // relative references.
            InputSource inputSource = new InputSource("file:" + fileName);
            // A SAXException from parsing is not caught here and reaches the caller, as the throws
            // clause states.
            Document document = builder.parse(inputSource);
            rootElement = document.getDocumentElement();
        } catch (IOException ex) {
            // IO and configuration failures leave rootElement null.
            Messages.showError("IOException Cannot process " + fileName + " " + ex);
        } catch (ParserConfigurationException ex) {
            Messages.showError("ParserConfigurationExceptionException Cannot process " + fileName + " " + ex);
        }
    }

    /** Parse the XML data read from the given reader */
    public XmlDocumentLoader(StringReader input) {
        try {
            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
            // setFeature is inside the try, so an unsupported feature surfaces as a
            // ParserConfigurationException and leaves the root null.
            builderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
            builderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder builder = builderFactory.newDocumentBuilder();
            InputSource inputSource = new InputSource(input);
            // No validation and no handler here, so malformed input surfaces as a SAXException
            // caught below.
            Document document = builder.parse(inputSource);
            rootElement = document.getDocumentElement();
        } catch (SAXException ex) {
            Messages.showError("SAXException Cannot process data " + ex);
        } catch (IOException ex) {
            Messages.showError("IOException Cannot process data " + ex);
        } catch (ParserConfigurationException ex) {
            Messages.showError("ParserConfigurationExceptionException Cannot process data " + ex);
        }
    }

    /** {@inheritDoc} */
    @Override
    public Element getRootElement() {
        // Null if parsing failed in either constructor.
        return rootElement;
    }

}
