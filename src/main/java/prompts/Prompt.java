package prompts;

import org.w3c.dom.Element;

import text.TextUtils;

import xmlutils.XmlUtils;

import app.character.Gender;
import app.text.MarkupText;

/**
 * This wraps a prompt XML element.
 *  
 */
public final class Prompt {

    /**
     * Text.
     */
    private String text = null;

    /**
     * Help notes.
     */
    private String notes = null;

    /**
     * Response.
     */
    private String responseStart = null;

    /**
     * Character's name.
     */
    private String name = "";

    /**
     * Character's gender.
     */
    private Gender gender = Gender.Neuter;

    /**
     * Set to false if no response required - default is to to have response.
     */
    private boolean responseRequired = true;

    /**
     * Constructor.
     * 
     * @param promptRoot the root element
     */
    public Prompt(Element promptRoot) {
        // Only an element literally named "prompt" is accepted; a null or differently named
        // element fails here, before any field is read.
        if (promptRoot == null || !promptRoot.getNodeName().equals("prompt")) {
            throw new IllegalArgumentException("Prompt is not valid");
        }

        setText(XmlUtils.getText(promptRoot, "text"));
        setNotes(XmlUtils.getText(promptRoot, "notes"));
        setResponseStart(XmlUtils.getText(promptRoot, "responseStart"));

        // Any value other than "N" (trimmed, any case) counts as required, so a blank or absent
        // flag keeps the default of true.
        setResponseRequired(!XmlUtils.getText(promptRoot, "responseRequired").trim().toUpperCase().equals("N"));
    }

    /**
     * Return the text.
     * 
     * @return text string
     */
    public String getText() {
        // Placeholders are filled from the current gender and name at read time, so later calls to
        // setGender or setName change what this returns.
        return TextUtils.removeTrailingLineFeeds(MarkupText.applyPlaceholders(text, gender, name));
    }

    /**
     * Set the text property.
     * 
     * @param text text paramater
     */
    public void setText(String text) {
        this.text = text;
    }

    /**
     * Return the notes.
     * 
     * @return get notes property
     */
    public String getNotes() {
    	// Unlike text and response start, notes get no placeholder substitution.
    	return TextUtils.removeTrailingLineFeeds(this.notes);
    }

    /**
     * Set the notes.
     * 
     * @param help notes
     */
    public void setNotes(String help) {
        this.notes = help;
    }

    /**
     * Return the response.
     * 
     * @return response text
     */
    public String getResponseStart() {
        return TextUtils.removeTrailingLineFeeds(MarkupText.applyPlaceholders(responseStart, gender, name));
    }

    /**
     * Set the response.
     * 
     * @param response the response
     */
    public void setResponseStart(String response) {
        this.responseStart = response;
    }
    
	/**
	 * @return true if notes are present
	 */
	boolean hasNotes()	{
		boolean result = false;
		// Assumes getNotes never returns null; whitespace-only notes count as no notes.
		if (getNotes().trim().length() > 0)	{
			result = true;
		}
		return result;
	}

	/**
	 * Set the gender used in the prompt.
	 * 
	 * @param gender
	 */
    void setGender(Gender gender) {
        this.gender = gender;
    }

    /**
     * Set the protagonist's name.
     * 
     * @param name
     */
    void setName(String name) {
        this.name = name;
    }

    /**
     * If true, prompt has a text response, if not it's only used
     * to assist the writer. 
     * 
     * @return true if a response is expected
     */
	boolean isResponseRequired() {
		return responseRequired;
	}

	/**
	 * See isResponseRequired. 
	 * 
	 * @param required
	 */
	public void setResponseRequired(boolean required) {
		this.responseRequired = required;
	}

}
