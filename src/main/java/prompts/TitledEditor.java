package prompts;

/**
 *
 * This allows editors to set the title of their dialog.
 * It is implemented by the prompt set editor. 
 */
public interface TitledEditor {

	/**
	 * Set the title of the parent <PromptSetEditor> dialog.
	 *  
	 * @param title the title
	 */
	public void setDialogTitle(String title);

}
